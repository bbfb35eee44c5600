/*
 * Handles the login broadcast by decoding a LoginUserInfo, building a username login command and
 * putting it on the shared send queue. A foreground login also replaces the runtime login user,
 * clears cached defences and opens a database named from gateway MAC and username. A background
 * login instead resends for the current login user and chooses the route by which side has already
 * logged in.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.Queue;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.data.service.DatabaseHelper;
import la.iok.hzsvn.lewin.smarthome.data.service.DatabaseManager;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUserInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.UserNameLoginMessage;
import la.iok.hzsvn.share.utils.JsonUtils;

/**
 * 登录广播【BroadcastHandler】
 */
public class LoginHandler extends BroadcastHandler<LoginUserInfo> {

    /**
     * Shared outgoing queue; commands placed here are sent by whoever drains it.
     */
    private Queue<SendCommand> sendQueue;

    public LoginHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.login", errorProcessor);
        this.sendQueue = sendQueue;
    }

    @Override
    public LoginUserInfo decode(JsonElement data) {
        // Only fields marked for exposure are read from the JSON into LoginUserInfo.
        return JsonUtils.fromJsonWithExpose(data, LoginUserInfo.class);
    }

    @Override
    public void handle(Context context, LoginUserInfo userInfo) {
        SendCommand command = new SendCommand(new UserNameLoginMessage(userInfo.getUsername(), userInfo.getPassword()));
        // The gateway is found by username; when none matches, the command keeps its default route
        // and the LoginUser gets no MAC from here.
        GatewayInfo gatewayInfo = SystemRuntime.getInstance().getGatewayContainer().findGatewayByUserName(userInfo.getUsername());
        LoginUser loginUser = new LoginUser(userInfo);
        if (gatewayInfo != null) {
            loginUser.setMacAddress(gatewayInfo.getMacAddress());
            command.setHost(gatewayInfo.getIpAddress());
            command.setPort(gatewayInfo.getTcpPort());
        }
        // 后台登录
        if (userInfo.isBackground()) {
            // Background login ignores the LoginUser just built and works on the one already
            // stored; with none stored nothing is sent.
            loginUser = SystemRuntime.getInstance().getLoginUser();
            if (loginUser == null) {
                return;
            }
            command.setCanDiscard(true);
            // Resends only to the side not yet logged in: cloud done means the command skips the
            // cloud, gateway done means it goes to the cloud only, neither means nothing is sent.
            if (loginUser.isCloudLoginSuccess()) {
                command.setCanSendToCloud(false);
            } else if (loginUser.isGatewayLoginSuccess()) {
                command.setOnlySendToCloud(true);
            } else {
                return;
            }
        }
        // If the queue rejects the command, a queue-full broadcast is sent and the runtime login
        // state is left unchanged.
        if (!this.sendQueue.offer(command)) {
            BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.sendQueueFull");
        } else if (!userInfo.isBackground()) {
            // The login user must be stored before the database name below is built, because that
            // name is read back from the runtime.
            SystemRuntime.getInstance().setLoginUser(loginUser);
            if (SystemRuntime.getInstance().getDefenceStorage().getDefences().size() > 0) {
                SystemRuntime.getInstance().getDefenceStorage().getDefences().clear();
            }
            // The database name is "<MAC>_<username>", for example MAC "m1" and user "alice" give
            // "m1_alice", so each user on each gateway has its own data.
            DatabaseHelper dbHelper = new DatabaseHelper(context, String.format(
                    "%s_%s",
                    SystemRuntime.getInstance().getLoginUser().getMacAddress(),
                    SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername()));
            SystemRuntime.getInstance().setDatabaseHelper(dbHelper);
            // Runs only after the new helper is set, so data loads from this user's database.
            DatabaseManager.getInstance().initDataInformation();
        }
    }
}
