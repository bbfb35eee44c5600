/*
 * Wraps the request to refresh the YS access token, which has no body; the no-argument constructor
 * builds a new packet with no connection.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * To be deprecated.
 * */
@Deprecated
public class RefreshYsAccessTokenMessage extends BodyEmptyMessage {
    public RefreshYsAccessTokenMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public RefreshYsAccessTokenMessage() {
        super(new Packet(Command.REFRESH_YS_ACCESS_TOKEN), null);
    }
}
