/*
 * Heartbeat message with an empty body, marked deprecated; it only passes a received packet and
 * connection to BodyEmptyMessage.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Packet;

@Deprecated
public class HeartbeatMessage extends BodyEmptyMessage {
    public HeartbeatMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

}
