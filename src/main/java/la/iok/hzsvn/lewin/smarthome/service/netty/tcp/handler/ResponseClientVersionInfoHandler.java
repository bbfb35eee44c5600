/*
 * Processes the server's reply to a client-version query. It stores the supported-client info from
 * the reply in SystemRuntime and compares the installed APK version code against the server's
 * minimum. It records whether an update is required, then broadcasts "clientInfoResponse" so
 * listeners can read the new state.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.androidutil.ApkUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.ResponseClientVersionInfoMessage;
import la.iok.hzsvn.share.protocol.Packet;

public class ResponseClientVersionInfoHandler extends ResponseMessageHandler<ResponseClientVersionInfoMessage> {
    private final Context context;

    public ResponseClientVersionInfoHandler(Context context, SystemSentCommand sentCommand) {
        super(sentCommand);
        this.context = context;
    }

    @Override
    public ResponseClientVersionInfoMessage decode(Packet packet, Connection connection) {
        return new ResponseClientVersionInfoMessage(packet, connection);
    }

    @Override
    protected void handleMessage(ResponseClientVersionInfoMessage message, SentCommand command) {
        super.handleMessage(message, command);
        SystemRuntime.getInstance().setServerSupportClient(message.getParam());
        final int versionCode = ApkUtils.getVersionCode(context);
        // The comparison is strict: installed 12 with minimum 12 gives false, installed 11 gives
        // true. The flag is overwritten on every reply, so a later lower minimum clears it.
        SystemRuntime.getInstance().setMustUpdate(versionCode < message.getParam().getMinVersionCode());
        // The broadcast goes out last, after both runtime values are set, so receivers see this
        // reply's values.
        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.clientInfoResponse");
    }
}
