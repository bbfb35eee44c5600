/*
 * Turns the my-zone-info broadcast into a cloud-only request with an empty body, but only while
 * the cloud login has succeeded.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.BodyEmptyMessage;
import la.iok.hzsvn.share.protocol.Command;

/**
 * 我的区域信息请求广播【SendCommandHandler】
 */
public class MyZoneInfoRequestHandler extends SendCommandHandler<Object> {

    public MyZoneInfoRequestHandler(Queue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.myZoneInfoRequest", sendQueue);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, Object object) {
        // Throws when not logged in to the cloud, so no command is queued.
        checkCloudLogin(context);
        SendCommand command = new SendCommand(new BodyEmptyMessage(Command.MY_ZONE_INFO_REQUEST));
        command.setOnlySendToCloud(true);
        return command;
    }
}
