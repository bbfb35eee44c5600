/*
 * Deprecated authentication request with an empty body. The no-argument constructor builds an
 * outgoing ACCESS_TOKEN packet with no connection yet, and the other wraps a received packet.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 连接服务器鉴权请求类<br />
 */
@Deprecated
public class AccessTokenMessage extends BodyEmptyMessage {
    public AccessTokenMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public AccessTokenMessage() {
        super(new Packet(Command.ACCESS_TOKEN), null);
    }
}
