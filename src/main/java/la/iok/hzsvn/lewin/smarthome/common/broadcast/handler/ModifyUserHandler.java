/*
 * Turns the modify-user broadcast into a username-modify command. It fills in the gateway MAC from
 * the gateway that owns the source username when one is found, and routes the command to that
 * gateway's address. With no gateway found, the caller's MAC and the default route are kept.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.lewin.smarthome.user.manager.model.ModifyUserInfo;
import la.iok.hzsvn.share.common.message.UserNameModifyMessage;
import la.iok.hzsvn.share.common.message.param.UserNameModifyParam;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 修改用户广播【SendCommandHandler】
 */
public class ModifyUserHandler extends SendCommandHandler<ModifyUserInfo> {

    public ModifyUserHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.modifyUser", sendQueue, errorProcessor);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, ModifyUserInfo modifyUserInfo) {
        // A null payload becomes a SystemException, which goes to the error path instead of
        // queuing a command.
        if (modifyUserInfo == null) {
            throw new SystemException("修改用户信息为空");
        }

        // The lookup uses the current name, not the new one, since the new name is not yet known
        // to any gateway.
        GatewayInfo gatewayInfo = SystemRuntime.getInstance().getGatewayContainer().findGatewayByUserName(modifyUserInfo.getSourceName());
        if (gatewayInfo != null) {
            // Overwrites any MAC the caller supplied.
            modifyUserInfo.setGatewayMacAddress(gatewayInfo.getMacAddress());
        }
        UserNameModifyParam param = new UserNameModifyParam(
                modifyUserInfo.getGatewayMacAddress(), modifyUserInfo.getSourceName(),
                modifyUserInfo.getSourcePassword(), modifyUserInfo.getUsername(), modifyUserInfo.getPassword(),
                modifyUserInfo.getFullName());
        SendCommand command = new SendCommand(new UserNameModifyMessage(param, null));
        // Without a gateway, no host or port is set and SendCommand's default route applies.
        if (gatewayInfo != null) {
            command.setHost(gatewayInfo.getIpAddress());
            command.setPort(gatewayInfo.getTcpPort());
        }
        return command;
    }
}
