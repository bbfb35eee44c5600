/*
 * Turns the load-ad-image-url broadcast into a cloud-only request for advertisement image
 * addresses. It supplies its own error processor, so a failure while handling is logged and
 * reported back by broadcast instead of using a caller-supplied processor.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.LoadAdImageUrlMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * 装载广告图片地址广播【SendCommandHandler】
 */
public class LoadAdImageUrlHandler extends SendCommandHandler<Object> {

    private static final Logger logger = LoggerFactory.getLogger(LoadAdImageUrlHandler.class);

    public LoadAdImageUrlHandler(Queue<SendCommand> sendQueue) {
        // Any throwable from decoding or building ends here: it is logged, then a broadcast with a
        // false flag and a fixed message is sent.
        super("la.iok.hzsvn.lewin.smarthome.loadAdImageUrl", sendQueue, (context, object, throwable) -> {
            logger.error("下载广告图片异常", throwable);
            BroadcastUtils.broadcast(context, false, "下载广告图片异常");
        });
    }

    @Override
    protected SendCommand buildSendCommand(Context context, Object object) {
        SendCommand sendCommand = new SendCommand(new LoadAdImageUrlMessage());
        // Not flagged discardable, unlike several sibling requests.
        sendCommand.setOnlySendToCloud(true);
        return sendCommand;
    }
}
