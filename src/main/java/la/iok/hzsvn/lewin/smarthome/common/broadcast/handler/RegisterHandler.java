/*
 * Turns a RegisterUserInfo broadcast into a username register command that carries the new user's
 * details and the logged-in user's name. Only when the info marks a user account is the command
 * routed to the gateway given by its MAC. An unknown gateway is an error rather than a fallback to
 * the default route.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.lewin.smarthome.user.manager.model.RegisterUserInfo;
import la.iok.hzsvn.share.common.message.UserNameRegisterMessage;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 注册广播【SendCommandHandler】
 */
public class RegisterHandler extends SendCommandHandler<RegisterUserInfo> {
    public RegisterHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.register", sendQueue, errorProcessor);
    }

    /**
     * Requires a logged-in user, whose name is sent as the manager name.
     */
    @Override
    protected SendCommand buildSendCommand(Context context, RegisterUserInfo userInfo) {
        // No login user means a SystemException with the not-logged-in text, and nothing is
        // queued.
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser == null) {
            throw new SystemException(context.getString(R.string.userNotLogin));
        }
        UserNameRegisterMessage registerMessage = new UserNameRegisterMessage(
                userInfo.getGatewayMacAddress(), userInfo.getUsername(), userInfo.getPassword(),
                userInfo.getFullName(), userInfo.getUserRole(), loginUser.getUserInfo().getUsername(), null);
        SendCommand command = new SendCommand(registerMessage);
        // For other account kinds no host or port is set, so the default route applies.
        if (userInfo.userAccount()) {
            GatewayInfo gateway = SystemRuntime.getInstance().getGatewayContainer().findGateway(userInfo.getGatewayMacAddress());
            if (gateway == null) {
                // Fails with the requested MAC in the message instead of sending to an unknown
                // destination.
                throw new SystemException(String.format("未知的网关设备[%s]", userInfo.getGatewayMacAddress()));
            } else {
                command.setHost(gateway.getIpAddress());
                command.setPort(gateway.getTcpPort());
            }
        }
        return command;
    }
}
