/*
 * Sends a cloud-only custom-scene download request after the cloud-login check. Before building
 * the request it clears the set of server custom-scene ids kept in the runtime's custom-scene
 * storage. The broadcast data is ignored.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.CustomSceneDownloadRequestMessage;

/**
 * 广播：下载场景
 */
public class DownloadCustomSceneRequestHandler extends SendCommandHandler<Object> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public DownloadCustomSceneRequestHandler(ArrayBlockingQueue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.downloadCustomScene", sendQueue);
    }

    /**
     * The login check comes before the clearing, so if the check throws, the stored server ids are
     * left as they were.
     */
    @Override
    protected SendCommand buildSendCommand(Context context, Object data) {
        // 检查云登陆
        checkCloudLogin(context);

        // 清空服务器id
        SystemRuntime.getInstance().getCustomSceneStorage().getServerCustomSceneIds().clear();

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new CustomSceneDownloadRequestMessage());
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }


}
