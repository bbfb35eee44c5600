/*
 * Handles the server's reply to an automation upload. The base ResponseMessageHandler first
 * completes the waiting command. The server's global id for the record is then broadcast as a JSON
 * tree under the uploadAutomationResponse action.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.AutomationUploadResponseMessage;
import la.iok.hzsvn.share.common.message.param.RecordUploadResponseParam;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.JsonUtils;

public class AutomationUploadResponseMessageHandler extends ResponseMessageHandler<AutomationUploadResponseMessage> {
    /**
     * Used only to send the broadcast.
     */
    private Context context;

    public AutomationUploadResponseMessageHandler(Context context,SystemSentCommand command){
        super(command);
        this.context=context;
    }

    @Override
    public AutomationUploadResponseMessage decode(Packet packet, Connection connection) {
        return new AutomationUploadResponseMessage(packet,connection);
    }

    @Override
    protected void handleMessage(AutomationUploadResponseMessage message, SentCommand command) {
        // The base class handles the reply before the broadcast is sent, so the command is already
        // completed when receivers see the id.
        super.handleMessage(message,command);
        RecordUploadResponseParam param = message.getParam();
        // The global id is serialized as a long JSON element. A null param here fails only after
        // super.handleMessage has already run.
        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.uploadAutomationResponse",
                JsonUtils.toJsonTree(param.getGlobalId(),long.class));
    }
}
