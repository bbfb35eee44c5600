/*
 * Empty-body LOAD_CONTROL_POINT_REQUEST message, marked deprecated. The no-argument form builds
 * its packet without a connection, and the other form wraps a received packet.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

@Deprecated
public class LoadControlPointRequestMessage extends BodyEmptyMessage {
    public LoadControlPointRequestMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public LoadControlPointRequestMessage() {
        super(new Packet(Command.LOAD_CONTROL_POINT_REQUEST), null);
    }
}
