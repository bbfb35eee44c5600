/*
 * Reacts to a server notice that automations changed by broadcasting the downloadAutomation
 * action. The message content is not read. This handler does not complete any waiting command.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.AutomationUpdatedMessage;
import la.iok.hzsvn.share.protocol.Packet;

public class AutomationUpdatedHandler extends BaseMessageHandler<AutomationUpdatedMessage> {
    private Context context;

    public AutomationUpdatedHandler(Context context){
        this.context=context;
    }

    @Override
    public AutomationUpdatedMessage decode(Packet packet, Connection connection) {
        return new AutomationUpdatedMessage(packet,connection);
    }

    @Override
    public void handle(AutomationUpdatedMessage message) {
        // The broadcast carries no payload and is sent on whichever thread calls handle.
        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadAutomation");
    }
}
