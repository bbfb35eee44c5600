/*
 * Turns the deleteAutomation broadcast, which carries an automation id, into a cloud-only delete
 * command wrapped in a RecordParam.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.AutomationDeleteMessage;
import la.iok.hzsvn.share.common.message.param.RecordParam;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;

/**
 * 广播：删除自动化
 */
public class DeleteAutomationHandler extends SendCommandHandler<Long> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public DeleteAutomationHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.deleteAutomation", sendQueue);
    }


    @Override
    protected SendCommand buildSendCommand(Context context, Long dataId) {
        // The id is validated before the cloud-login check, so an invalid id returns null without
        // running that check.
        if (DatabaseUtils.isPoIdValid(dataId)) {
            // 检查云登陆
            checkCloudLogin(context);

            // 创建SendCommand
            SendCommand sendCommand = new SendCommand(new AutomationDeleteMessage(new RecordParam(dataId)));
            sendCommand.setOnlySendToCloud(true);
            return sendCommand;
        }
        // Invalid ids produce no command.
        return null;
    }


}
