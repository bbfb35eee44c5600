/*
 * Handles the reply to an access-token refresh. The base class first processes the reply against
 * the sent command it matches. Then the new token replaces the one held by the app-wide SDK
 * instance, and a GetCamerasInfoListTask is started to reload the camera list.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.SmartHomeApp;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.RefreshYsAccessTokenResponseMessage;
import la.iok.hzsvn.share.protocol.Packet;

public class RefreshAccessTokenResponseHandler extends ResponseMessageHandler<RefreshYsAccessTokenResponseMessage> {
    private Context context;

    public RefreshAccessTokenResponseHandler(Context context, SystemSentCommand sentCommand) {
        super(sentCommand);
        this.context = context;
    }

    @Override
    public RefreshYsAccessTokenResponseMessage decode(Packet packet, Connection connection) {
        return new RefreshYsAccessTokenResponseMessage(packet, connection);
    }

    @Override
    protected void handleMessage(RefreshYsAccessTokenResponseMessage message, SentCommand command) {
        // Base handling with the matched command runs first; the token change and reload come
        // after it.
        super.handleMessage(message, command);
        // 设置新的accesstoken
        SmartHomeApp.getOpenSDK().setAccessToken(message.getNewAccessToken());
        // 刷新设备列表
        new GetCamerasInfoListTask(context).execute();
    }
}
