/*
 * Turns the automationChangeEnable broadcast into a command for the send queue given to the
 * constructor. The command carries the change-enable parameters in an
 * AutomationChangeEnableMessage and is flagged for the cloud only.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.AutomationChangeEnableMessage;
import la.iok.hzsvn.share.common.message.param.ChangeEnableParam;

/**
 * 广播：自动化启用
 */
public class AutomationChangeEnableHandler extends SendCommandHandler<ChangeEnableParam> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public AutomationChangeEnableHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.automationChangeEnable", sendQueue);
    }


    /**
     * The cloud-login check runs first. The parameter object is then wrapped as given, with no
     * null check.
     */
    @Override
    protected SendCommand buildSendCommand(Context context, ChangeEnableParam data) {
        // 检查云登陆
        checkCloudLogin(context);

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new AutomationChangeEnableMessage(data));
        // Flags the command cloud-only, so it is not sent to the gateway.
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }


}
