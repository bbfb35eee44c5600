/*
 * Turns deviceControl broadcasts into device-control commands routed through setLoginGateway. A
 * null parameter is logged and skipped.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.DeviceControlMessage;
import la.iok.hzsvn.share.common.message.param.DeviceControlParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * 广播：设备控制
 */
public class DeviceControlHandler extends SendCommandHandler<DeviceControlParam> {

    /**
     * Logger
     */
    private static final Logger logger = LoggerFactory.getLogger(DeviceControlHandler.class);

    /**
     * 构造器
     *
     * @param sendQueue    发送队列
     * @param errorHandler 错误处理器
     */
    public DeviceControlHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorHandler) {
        super("la.iok.hzsvn.lewin.smarthome.deviceControl", sendQueue, errorHandler);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, DeviceControlParam data) {
        // A null payload is logged and yields null instead of an exception.
        if (data == null) {
            logger.error("设备控制参数为空");
            return null;
        }

        // 创建SendCommand
        SendCommand sendCommand = new SendCommand(new DeviceControlMessage(data));
        // Not flagged cloud-only. The result is whatever setLoginGateway returns for this command.
        return setLoginGateway(context, sendCommand);
    }


}
