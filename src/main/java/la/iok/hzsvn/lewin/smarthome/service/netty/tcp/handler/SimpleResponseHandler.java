/*
 * Handles generic result replies. After base processing, it casts the matched command to
 * AppSentCommand. Unless that command is marked discardable, it turns the numeric result into an
 * ErrorCode and broadcasts success or failure with that code's message.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.AppSentCommand;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.SimpleResponseMessage;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

public class SimpleResponseHandler extends ResponseMessageHandler<SimpleResponseMessage> {
    private final Context context;

    public SimpleResponseHandler(Context context, SystemSentCommand sentCommand) {
        super(sentCommand);
        this.context = context;
    }

    @Override
    public SimpleResponseMessage decode(Packet packet, Connection connection) {
        return new SimpleResponseMessage(packet, connection);
    }

    @Override
    protected void handleMessage(SimpleResponseMessage message, SentCommand command) {
        super.handleMessage(message, command);
        // This assumes every command matched here is an AppSentCommand; any other SentCommand type
        // makes the cast throw ClassCastException.
        AppSentCommand appSentCommand = (AppSentCommand) command;
        if (!appSentCommand.isCanDiscard()) {
            // 发送广播通知所有注册的接收者
            ErrorCode code = ErrorCode.toEnum(NumberUtils.toInt(message.getResult()));
            BroadcastUtils.broadcast(context, code == ErrorCode.OK, code.getMessage());
        }
    }
}
