/*
 * Handles deleteSubAccount by requiring a logged-in user in SystemRuntime and then sending a
 * delete-sub-user message with the sub-account name. No cloud-only flag is set and setLoginGateway
 * is not called, so the command goes out with its defaults. The error processor is handed to the
 * base handler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.DeleteSubUserMessage;
import la.iok.hzsvn.share.common.message.param.DeleteSubUserParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 广播：删除子账号
 */
public class DeleteSubAccountHandler extends SendCommandHandler<UserInfo> {

    /**
     * 构造器
     *
     * @param sendQueue    发送队列
     * @param errorHandler 错误处理器
     */
    public DeleteSubAccountHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorHandler) {
        super("la.iok.hzsvn.lewin.smarthome.deleteSubAccount", sendQueue, errorHandler);
    }

    /**
     * The login check reads SystemRuntime directly instead of calling checkCloudLogin.
     */
    @Override
    protected SendCommand buildSendCommand(Context context, UserInfo data) {
        // 检查登录状态
        if (SystemRuntime.getInstance().getLoginUser() == null) {
            // Throws with the localized not-logged-in text from the app resources.
            throw new SystemException(context.getString(R.string.userNotLogin));
        }

        // 创建发送指令
        DeleteSubUserParam param = new DeleteSubUserParam();
        // Only the username is sent. data must be non-null here, because it is dereferenced
        // without a check.
        param.setSubUserName(data.getUsername());

        return new SendCommand(new DeleteSubUserMessage(param));
    }


}
