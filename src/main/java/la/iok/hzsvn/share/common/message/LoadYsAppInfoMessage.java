/*
 * Builds or wraps the load-YS-app-info request, which has no body; the no-argument constructor
 * creates a fresh packet with no connection attached.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * To be deprecated.
 * */
@Deprecated
public class LoadYsAppInfoMessage extends BodyEmptyMessage {

    public LoadYsAppInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public LoadYsAppInfoMessage() {
        super(new Packet(Command.LOAD_YS_APP_INFO), null);
    }
}
