/*
 * Completes a username login once the server confirms it. It records the device control protocol
 * in the runtime config and updates the current LoginUser from the reply. It rejects the reply if
 * a gateway MAC is already known and the reply names a different one. Otherwise the path depends
 * on the target of the sent login command: cloud and gateway each set their own success flag,
 * broadcast success and start their follow-up work. If the other target has not yet succeeded, a
 * "login" broadcast carries the stored credentials so that login follows.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;

import java.util.List;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.data.ControlPointStorage;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUserInfo;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.AppSentCommand;
import la.iok.hzsvn.lewin.smarthome.service.login.LoginSuccessService;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.UserNameLoginSuccessMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class UserNameLoginSuccessHandler extends ResponseMessageHandler<UserNameLoginSuccessMessage> {
    private static final Logger logger = LoggerFactory.getLogger(UserNameLoginSuccessHandler.class);
    private Context context;

    public UserNameLoginSuccessHandler(Context context, SystemSentCommand sentCommand) {
        super(sentCommand);
        this.context = context;
    }

    @Override
    public UserNameLoginSuccessMessage decode(Packet packet, Connection connection) {
        return new UserNameLoginSuccessMessage(packet, connection);
    }

    @Override
    protected void handleMessage(UserNameLoginSuccessMessage message, SentCommand command) {
        super.handleMessage(message, command);
        // This is set before the LoginUser check, so it applies even when no user is found. It is
        // also set before the gateway branch reads isControlPointProtocol.
        SystemRuntime.getInstance().getConfig().setDeviceControlProtocol(message.getParam().getDeviceControlProtocol());
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser != null) {
            // login runs before the MAC comparison, so the user is updated from the reply even
            // when the gateway is then rejected.
            loginUser.login(message.getParam());
            // 如果macAddress发生了改变, 说明登录了错误的网关
            if (StringUtils.isNotBlank(loginUser.getMacAddress()) && !ObjectUtils.equals(message.getParam().getMacAddress(), loginUser.getMacAddress())) {
                logger.error("网关地址发生了改变:[%s]->[%s]", loginUser.getMacAddress(), message.getParam().getMacAddress());
                BroadcastUtils.broadcast(context, false, "网关地址发生了改变");
            } else {
                loginUser.setMacAddress(message.getParam().getMacAddress());
                // As in SimpleResponseHandler, the matched command must be an AppSentCommand or
                // the cast throws.
                AppSentCommand appSentCommand = (AppSentCommand) command;
                // 根据登录请求的目标执行相应的处理
                if (appSentCommand.sendTargetTypeCloud()) {
                    loginUser.setCloudLoginSuccess(true);
                    BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.requestYsAppInfo");
                    BroadcastUtils.broadcast(context, true);
                    context.startService(new Intent(context, LoginSuccessService.class));
                    // The gateway login is triggered only while it has not succeeded, so once both
                    // targets succeed no further login broadcast is sent.
                    if (!loginUser.isGatewayLoginSuccess()) {
                        JsonElement json = JsonUtils.toJsonTreeWithExpose(new LoginUserInfo(loginUser.getUserInfo().getUsername(), loginUser.getUserInfo().getPassword(), true));
                        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.login", json);
                    }
                } else if (appSentCommand.sendTargetTypeGateway()) {
                    loginUser.setGatewayLoginSuccess(true);
                    // loadFromLocal must run before getControlPointContent so the zone translation
                    // sees the stored content; plugins are then initialised from those zones.
                    if (SystemRuntime.getInstance().getConfig().isControlPointProtocol()) {
                        ControlPointStorage.getInstance().loadFromLocal(context);
                        List<Zone> controlPointZone = ZoneDeviceTranslator.getInstance().trans2Zone(context, ControlPointStorage.getInstance().getControlPointContent());
                        PluginManager.getInstance().init(context, controlPointZone);
                    } else {
                        PluginManager.getInstance().init(context);
                    }
                    // Success is broadcast only after plugin initialisation, followed by the
                    // request to show the main screen.
                    BroadcastUtils.broadcast(context, true);
                    BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.showMainActivity");
                    // This mirrors the cloud branch: a cloud login is requested only while the
                    // cloud login has not yet succeeded.
                    if (!loginUser.isCloudLoginSuccess()) {
                        JsonElement json = JsonUtils.toJsonTreeWithExpose(new LoginUserInfo(loginUser.getUserInfo().getUsername(), loginUser.getUserInfo().getPassword(), true));
                        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.login", json);
                    }
                }

            }
        } else {
            // With no LoginUser in the runtime, nothing is recorded beyond the protocol set above,
            // and a failure is broadcast.
            logger.error("未查找到登录用户信息");
            BroadcastUtils.broadcast(context, false, "未查找到登录用户信息");
        }

    }
}
