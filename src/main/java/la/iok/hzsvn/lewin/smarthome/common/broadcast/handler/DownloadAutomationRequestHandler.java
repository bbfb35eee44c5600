/*
 * Sends a cloud-only automation download request after the cloud-login check. Before building the
 * request it clears the set of server automation ids kept in the runtime's automation storage. The
 * broadcast data is ignored.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.AutomationDownloadRequestMessage;

/**
 * 广播：下载自动化
 */
public class DownloadAutomationRequestHandler extends SendCommandHandler<Object> {

    /**
     * 构造器
     *
     * @param sendQueue 发送队列
     */
    public DownloadAutomationRequestHandler(ArrayBlockingQueue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.downloadAutomation", sendQueue);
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
        SystemRuntime.getInstance().getAutomationStorage().getServerAutomationIds().clear();

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new AutomationDownloadRequestMessage());
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }


}
