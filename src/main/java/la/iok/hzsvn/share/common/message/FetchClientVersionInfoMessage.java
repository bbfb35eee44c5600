/*
 * Request for client version information, holding a single type string in a
 * FetchClientVersionParam that is created with the message and filled by decode. Encoding always
 * writes the type string. Decoding reads it only when at least two bytes remain, so a short or
 * empty body leaves the type unset.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.FetchClientVersionParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class FetchClientVersionInfoMessage extends ByteBufMessage {

    private final FetchClientVersionParam param = new FetchClientVersionParam();

    public FetchClientVersionInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    @Override
    public void decode(ByteBuf bb) {
        // A body with fewer than two readable bytes, such as an empty one, skips the read instead
        // of attempting to decode a string.
        if (bb.readableBytes() >= 2) {
            param.setType(decodeString(bb));
        }
    }

    @Override
    public void encode(ByteBuf bb) {
        encodeString(bb, param.getType());
    }

    public FetchClientVersionInfoMessage(Connection connection) {
        super(new Packet(Command.FETCH_CLIENT_VERSION_INFO), connection);
    }

    /**
     * This form leaves the connection null.
     */
    public FetchClientVersionInfoMessage() {
        super(new Packet(Command.FETCH_CLIENT_VERSION_INFO), null);
    }

    @Override
    public String toString() {
        return "FetchClientVersionInfoMessage{packet=" + packet + ", connection=" + connection + "}";
    }

    @Override
    public FetchClientVersionParam getParam() {
        return param;
    }

}
