/*
 * Handles a server push of changed control points. It passes the message's ControlPointsParam to
 * ZoneDeviceTranslator on the Android main thread. No waiting command is involved.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.ControlPointUpdatedMessage;
import la.iok.hzsvn.share.common.message.param.ControlPointsParam;
import la.iok.hzsvn.share.protocol.Packet;

public class ControlPointUpdatedMessageHandler extends BaseMessageHandler<ControlPointUpdatedMessage> {
    /**
     * Given to updateControlPoint when the posted task runs.
     */
    private Context context;

    public ControlPointUpdatedMessageHandler(Context context){
        this.context=context;
    }

    @Override
    public ControlPointUpdatedMessage decode(Packet packet, Connection connection) {
        return new ControlPointUpdatedMessage(packet,connection);
    }

    @Override
    public void handle(ControlPointUpdatedMessage message) {
        // The update is posted to the main-thread handler instead of running on the network thread
        // that calls handle. getParam is read when the task runs.
        AndroidUtils.getMainHandler().post(()->{
            ControlPointsParam params = message.getParam();
            ZoneDeviceTranslator.getInstance().updateControlPoint(context,params);
        });
    }
}
