/*
 * Handles phone-connect packets for the dispatcher. decode wraps the packet in a
 * PhoneConnectMessage, and handle forwards the message's PhoneConnectParam to the runtime's
 * SmartSocketModule through connectResult.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.handler;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.AbstractMessageHandler;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.smartruntime.SmartSystemRuntime;
import la.iok.hzsvn.lewin.smarthome.smart.udp.message.PhoneConnectMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.PhoneConnectParam;

public class PhoneConnectMessageHandler extends AbstractMessageHandler<Byte, ThirdPacket, PhoneConnectMessage> {

    @Override
    public PhoneConnectMessage decode(ThirdPacket packet) {
        return new PhoneConnectMessage(packet);
    }

    @Override
    public void handle(PhoneConnectMessage message) {
        PhoneConnectParam phoneConnectParam = message.getPhoneConnectParam();
        // Runs on the UDP receive thread. It relies on SmartSystemRuntime.init having created the
        // module before receiving started.
        SmartSystemRuntime.getInstance().getSmartSocketModule().connectResult(phoneConnectParam);
    }

}
