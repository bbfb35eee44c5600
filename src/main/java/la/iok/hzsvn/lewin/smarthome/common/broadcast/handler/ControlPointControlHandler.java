/*
 * Turns controlPointControl broadcasts into control-point commands and routes them through
 * setLoginGateway instead of flagging them cloud-only. It overrides decode so the JSON payload is
 * read with JsonUtils.fromJsonWithExpose rather than the inherited decoding. Errors go to the
 * error processor passed to the base handler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.ControlPointControlMessage;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.JsonUtils;

/**
 * 广播：点位控制
 */
public class ControlPointControlHandler extends SendCommandHandler<ControlPointParam> {

    /**
     * Logger
     */
    private static final Logger logger = LoggerFactory.getLogger(ControlPointControlHandler.class);

    /**
     * 构造器
     *
     * @param sendQueue    发送队列
     * @param errorHandler 错误处理器
     */
    public ControlPointControlHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorHandler) {
        super("la.iok.hzsvn.lewin.smarthome.controlPointControl", sendQueue, errorHandler);
    }

    @Override
    public ControlPointParam decode(JsonElement dataObject) {
        // The JSON element is converted straight to ControlPointParam. A null result reaches
        // buildSendCommand, which handles it.
        return JsonUtils.fromJsonWithExpose(dataObject, ControlPointParam.class);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, ControlPointParam data) {
        // A null payload is logged and yields null instead of an exception, unlike
        // CancelAccountHandler, which throws.
        if (data == null) {
            logger.error("点位控制参数为空");
            return null;
        }

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new ControlPointControlMessage(data));
        // No cloud-only flag is set. The handler returns whatever setLoginGateway returns for this
        // command.
        return setLoginGateway(context, sendCommand);
    }

}
