/*
 * Turns the refresh-Ys-access-token broadcast into a cloud-only request, reporting any failure as
 * a false broadcast with a fixed message.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.RefreshYsAccessTokenMessage;

/**
 * 重新获取Ys访问令牌广播【SendCommandHandler】
 */
public class RefreshYsAccessTokenHandler extends SendCommandHandler<Object> {

    public RefreshYsAccessTokenHandler(Queue<SendCommand> sendQueue) {
        // The message does not include the throwable, so the cause is not passed on.
        super("la.iok.hzsvn.lewin.smarthome.refreshYsAccessToken", sendQueue, (context, object, throwable)
                -> BroadcastUtils.broadcast(context, false, "重新获取访问令牌失败"));
    }

    @Override
    protected SendCommand buildSendCommand(Context context, Object object) {
        // Without a successful cloud login this throws and goes to the error processor above.
        checkCloudLogin(context);
        SendCommand sendCommand = new SendCommand(new RefreshYsAccessTokenMessage());
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }
}
