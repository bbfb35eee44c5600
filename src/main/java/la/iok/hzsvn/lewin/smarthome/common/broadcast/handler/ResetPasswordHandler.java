/*
 * Turns a UserInfo broadcast into a reset-password command that names both the logged-in user and
 * the user whose password is reset. It requires a current login and sets no routing, so the
 * command takes SendCommand's default route.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.ResetPasswordMessage;
import la.iok.hzsvn.share.common.message.param.ResetPasswordParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 重置密码广播【SendCommandHandler】
 */
public class ResetPasswordHandler extends SendCommandHandler<UserInfo> {
    public ResetPasswordHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.resetPassword", sendQueue, errorProcessor);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, UserInfo userInfo) {
        // The requesting user is always the runtime login user, never taken from the payload.
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser == null) {
            throw new SystemException(context.getString(R.string.userNotLogin));
        }
        // Only the payload's username is used; the payload must be non-null.
        return new SendCommand(new ResetPasswordMessage(new ResetPasswordParam(loginUser.getUserInfo().getUsername(), userInfo.getUsername())));
    }
}
