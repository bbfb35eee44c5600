/*
 * Handles the logout broadcast by decoding a LoginUser and queuing up to two logout commands, one
 * for the cloud and one for the gateway, each only if that side's login had succeeded. Errors are
 * reported back as a broadcast carrying the throwable's message.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Queue;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.LogoutMessage;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.JsonUtils;

/**
 * 登出广播【BroadcastHandler】
 */
public class LogoutHandler extends BroadcastHandler<LoginUser> {

    private static final Logger logger = LoggerFactory.getLogger(LogoutHandler.class);

    /**
     * Shared outgoing queue; commands go in with add, so a bounded queue that is full throws
     * rather than returning false.
     */
    private Queue<SendCommand> sendQueue;

    public LogoutHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.logout");
        this.sendQueue = sendQueue;
    }

    @Override
    public LoginUser decode(JsonElement data) {
        // Only exposed fields of the JSON are read into LoginUser.
        return JsonUtils.fromJsonWithExpose(data, LoginUser.class);
    }

    @Override
    protected void errorHandler(Context context, JsonObject json, Throwable throwable) {
        BroadcastUtils.broadcast(context, false, throwable.getMessage());
    }

    @Override
    public void handle(Context context, LoginUser loginUser) {
        // A missing user is only logged; nothing is queued.
        if (loginUser == null) {
            logger.error("登出用户信息为空");
            return;
        }

        UserInfo userInfo = loginUser.getUserInfo();
        // Cloud and gateway checks are independent, so a user logged in on both gets two commands.
        if (loginUser.isCloudLoginSuccess()) {
            SendCommand sendCommand = new SendCommand(new LogoutMessage(userInfo.getUsername(), userInfo.getPassword()));
            sendCommand.setOnlySendToCloud(true);
            sendCommand.setCanDiscard(true);
            this.sendQueue.add(sendCommand);
        }
        if (loginUser.isGatewayLoginSuccess()) {
            SendCommand sendCommand = new SendCommand(new LogoutMessage(userInfo.getUsername(), userInfo.getPassword()));
            sendCommand.setCanSendToCloud(false);
            sendCommand.setCanDiscard(true);
            // The gateway is found by the MAC saved at login; if it is no longer known, the
            // gateway logout is not queued.
            GatewayInfo gatewayInfo = SystemRuntime.getInstance().getGatewayContainer().findGateway(loginUser.getMacAddress());
            if (gatewayInfo != null) {
                sendCommand.setHost(gatewayInfo.getIpAddress());
                sendCommand.setPort(gatewayInfo.getTcpPort());
                sendQueue.add(sendCommand);
            }
        }
    }
}
