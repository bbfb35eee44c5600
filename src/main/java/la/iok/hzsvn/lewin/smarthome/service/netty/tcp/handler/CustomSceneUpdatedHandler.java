/*
 * Reacts to a server notice that custom scenes changed by broadcasting the downloadCustomScene
 * action. The message content is ignored, and no waiting command is completed here.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.CustomSceneUpdatedMessage;
import la.iok.hzsvn.share.protocol.Packet;

public class CustomSceneUpdatedHandler extends BaseMessageHandler<CustomSceneUpdatedMessage> {
    private Context context;

    public CustomSceneUpdatedHandler(Context context){
        this.context=context;
    }

    @Override
    public CustomSceneUpdatedMessage decode(Packet packet, Connection connection) {
        return new CustomSceneUpdatedMessage(packet,connection);
    }

    @Override
    public void handle(CustomSceneUpdatedMessage message) {
        // The broadcast carries no payload and runs on the thread that calls handle.
        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadCustomScene");
    }
}
