/*
 * A message with no body. decode and encode do nothing, so encode() returns an empty array, and
 * getParam returns null. The constructors wrap an existing packet or build one from a command,
 * optionally with a command id and a connection. Encoding still goes through the connection's
 * channel allocator.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class BodyEmptyMessage extends ByteBufMessage {
    public BodyEmptyMessage(final Packet packet, final Connection connection) {
        super(packet, connection);
    }

    public BodyEmptyMessage(final Packet packet) {
        super(packet);
    }

    public BodyEmptyMessage(final Command command) {
        super(new Packet(command));
    }

    public BodyEmptyMessage(final Command command, final Connection connection) {
        super(new Packet(command), connection);
    }

    public BodyEmptyMessage(final Command command, final short commandId, final Connection connection) {
        super(new Packet(command, commandId), connection);
    }

    @Override
    public String toString() {
        return "BodyEmptyMessage{" +
                "packet=" + packet +
                ", connection=" + connection +
                '}';
    }

    /**
     * Nothing is read, so any bytes present in the body are ignored.
     */
    @Override
    public void decode(ByteBuf buf) {

    }

    @Override
    public void encode(ByteBuf buf) {

    }

    @Override
    public Object getParam() {
        return null;
    }
}
