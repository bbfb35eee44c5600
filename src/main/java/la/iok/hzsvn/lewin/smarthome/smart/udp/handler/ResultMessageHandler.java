/*
 * Handles result packets for the dispatcher. decode wraps the packet in a ResultMessage, and
 * handle forwards the message's ResultParam to the runtime's SmartSocketModule through
 * settingResult and then logs it.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.handler;

import android.util.Log;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.AbstractMessageHandler;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.smartruntime.SmartSystemRuntime;
import la.iok.hzsvn.lewin.smarthome.smart.udp.message.ResultMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.ResultParam;

public class ResultMessageHandler extends AbstractMessageHandler<Byte, ThirdPacket, ResultMessage> {
    @Override
    public ResultMessage decode(ThirdPacket packet) {
        return new ResultMessage(packet);
    }

    @Override
    public void handle(ResultMessage message) {
        // The module is reached through the singleton, so SmartSystemRuntime.init must have set it
        // before the first result packet arrives.
        ResultParam resultParam = message.getResultParam();
        // Runs on the UDP receive thread.
        SmartSystemRuntime.getInstance().getSmartSocketModule().settingResult(resultParam);
        // Logged after the module has taken the result.
        Log.d("ResultMessageHandler", resultParam.toString());
    }
}
