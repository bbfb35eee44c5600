/*
 * Turns the fetch-client-info broadcast into a queued request for the server's client version
 * information. The payload is ignored, and the command goes to the cloud only and is flagged
 * discardable.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.FetchClientVersionInfoMessage;

/**
 * 请求服务器的客户端信息【SendCommandHandler】
 */
public class FetchClientInfoHandler extends SendCommandHandler<Object> {

    public FetchClientInfoHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.fetchClientInfo", sendQueue, errorProcessor);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, Object object) {
        FetchClientVersionInfoMessage message = new FetchClientVersionInfoMessage();
        // The request type is always the fixed value "RH", whatever the broadcast carried.
        message.getParam().setType("RH");
        SendCommand sendCommand = new SendCommand(message);
        // Cloud-only routing means no gateway host or port is needed here.
        sendCommand.setOnlySendToCloud(true);
        sendCommand.setCanDiscard(true);
        return sendCommand;
    }
}
