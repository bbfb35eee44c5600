/*
 * Turns the load-control-point broadcast into a queued request message with no routing flags,
 * ignoring the payload.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.LoadControlPointRequestMessage;

/**
 * 装载控制点请求广播【SendCommandHandler】
 */
public class LoadControlPointRequestHandler extends SendCommandHandler<Object> {

    public LoadControlPointRequestHandler(Queue<SendCommand> sendQueue) {
        // Built without an ErrorProcessor.
        super("la.iok.hzsvn.lewin.smarthome.loadControlPoint", sendQueue);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, Object object) {
        // No host, port or cloud flags are set, so SendCommand's defaults decide the route.
        return new SendCommand(new LoadControlPointRequestMessage());
    }
}
