/*
 * Turns the downloadFile broadcast into a cloud-only file download request built from the type and
 * param of a DownloadFileParam. The error processor is handed to the base handler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.lewin.smarthome.service.login.DownloadFileParam;
import la.iok.hzsvn.share.common.message.DownloadFileRequestMessage;

/**
 * 广播：下载文件
 */
public class DownloadFileHandler extends SendCommandHandler<DownloadFileParam> {

    /**
     * 构造器
     *
     * @param sendQueue    发送队列
     * @param errorHandler 错误处理器
     */
    public DownloadFileHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorHandler) {
        super("la.iok.hzsvn.lewin.smarthome.downloadFile", sendQueue, errorHandler);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, DownloadFileParam data) {
        // A null parameter returns null before the cloud-login check, so no login check runs for
        // an empty broadcast.
        if (data == null) {
            return null;
        }

        // 检查云登陆
        checkCloudLogin(context);

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new DownloadFileRequestMessage(data.getType(), data.getParam(), null));
        // The message is built with null as its third argument. Only the type and param come from
        // the broadcast.
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }


}
