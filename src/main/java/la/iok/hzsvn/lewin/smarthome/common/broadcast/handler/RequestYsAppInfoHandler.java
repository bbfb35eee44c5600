/*
 * Turns the request-Ys-app-info broadcast into a cloud-only, discardable request, allowed only
 * after a successful cloud login.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.LoadYsAppInfoMessage;

/**
 * 请求Ys应用信息广播【SendCommandHandler】
 */
public class RequestYsAppInfoHandler extends SendCommandHandler<Object> {

    public RequestYsAppInfoHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.requestYsAppInfo", sendQueue);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, Object object) {
        // Throws when the cloud login has not succeeded, so nothing is queued.
        checkCloudLogin(context);
        SendCommand sendCommand = new SendCommand(new LoadYsAppInfoMessage());
        sendCommand.setOnlySendToCloud(true);
        sendCommand.setCanDiscard(true);
        return sendCommand;
    }
}
