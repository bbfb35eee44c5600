/*
 * Turns the customSceneControl broadcast, which carries a scene id, into a scene-control command
 * routed through setLoginGateway.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.CustomSceneControlMessage;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;

/**
 * 广播：场景控制
 */
public class CustomSceneControlHandler extends SendCommandHandler<Long> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public CustomSceneControlHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.customSceneControl", sendQueue);
    }


    @Override
    protected SendCommand buildSendCommand(Context context, Long data) {
        // An id that DatabaseUtils.isPoIdValid rejects yields null and no command. A valid id is
        // wrapped and passed to setLoginGateway, and it is not flagged cloud-only.
        if (DatabaseUtils.isPoIdValid(data)) {
            // 创建SendCommand
            SendCommand sendCommand = new SendCommand(new CustomSceneControlMessage(data));
            return setLoginGateway(context, sendCommand);
        }
        return null;
    }


}
