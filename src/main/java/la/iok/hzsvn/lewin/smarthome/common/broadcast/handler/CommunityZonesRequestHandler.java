/*
 * Sends a community zones request with an empty body to the cloud only, after the cloud-login
 * check. The broadcast data is ignored.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.BodyEmptyMessage;
import la.iok.hzsvn.share.protocol.Command;

/**
 * 广播：下载小区信息
 */
public class CommunityZonesRequestHandler extends SendCommandHandler<Object> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public CommunityZonesRequestHandler(ArrayBlockingQueue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.communityZonesRequest", sendQueue);
    }

    /**
     * This is the only handler here that passes a second SendCommand argument, 10 * 1000L, which
     * is 10000.
     */
    @Override
    protected SendCommand buildSendCommand(Context context, Object data) {
        // 检查云登陆
        checkCloudLogin(context);

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new BodyEmptyMessage(Command.COMMUNITY_ZONES_REQUEST), 10 * 1000L);
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }


}
