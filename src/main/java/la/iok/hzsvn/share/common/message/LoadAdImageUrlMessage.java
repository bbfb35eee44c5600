/*
 * Empty-body LOAD_AD_IMAGE_URL message, marked deprecated. The no-argument form builds its packet
 * with no connection attached, and the other form wraps a received packet.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

@Deprecated
public class LoadAdImageUrlMessage extends BodyEmptyMessage {
    public LoadAdImageUrlMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public LoadAdImageUrlMessage() {
        super(new Packet(Command.LOAD_AD_IMAGE_URL), null);
    }
}
