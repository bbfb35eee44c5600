/*
 * Handles the cancelAccount broadcast by copying the account's username and password into an
 * unregister message that goes only to the cloud. The error processor passed in is handed to the
 * base handler together with the send queue.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.MainUserUnregisterMessage;
import la.iok.hzsvn.share.common.message.param.MainUserUnregisterParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 广播：注销账号
 */
public class CancelAccountHandler extends SendCommandHandler<UserInfo> {


    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public CancelAccountHandler(Queue<SendCommand> sendQueue, BroadcastHandler.ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.cancelAccount", sendQueue, errorProcessor);
    }

    /**
     * Unlike the automation handlers, this makes no cloud-login check before building the command.
     */
    @Override
    protected SendCommand buildSendCommand(Context context, UserInfo data) {
        // 检查数据
        if (data == null) {
            // A null user stops the request with a SystemException instead of sending an empty
            // unregister message.
            throw new SystemException("注销用户信息为空");
        }

        // Only the username and password are copied. No other UserInfo field goes into the
        // message.
        MainUserUnregisterParam body = new MainUserUnregisterParam();
        body.setUsername(data.getUsername());
        body.setPassword(data.getPassword());

        SendCommand sendCommand = new SendCommand(new MainUserUnregisterMessage(body));
        // 只发送Cloud，不发送GateWay
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }


}
