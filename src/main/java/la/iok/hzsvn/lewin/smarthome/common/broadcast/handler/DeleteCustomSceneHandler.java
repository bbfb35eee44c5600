/*
 * Turns the deleteCustomScene broadcast, which carries a scene id, into a cloud-only delete
 * command.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.CustomSceneDeleteMessage;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;

/**
 * 广播：删除场景
 */
public class DeleteCustomSceneHandler extends SendCommandHandler<Long> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public DeleteCustomSceneHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.deleteCustomScene", sendQueue);
    }


    @Override
    protected SendCommand buildSendCommand(Context context, Long dataId) {
        // The id is validated before the cloud-login check, so an invalid id returns null without
        // running that check.
        if (DatabaseUtils.isPoIdValid(dataId)) {
            // 检查云登陆
            checkCloudLogin(context);

            // 创建SendCommand
            SendCommand sendCommand = new SendCommand(new CustomSceneDeleteMessage(dataId));
            sendCommand.setOnlySendToCloud(true);
            return sendCommand;
        }
        // Invalid ids produce no command.
        return null;
    }


}
