/*
 * Carries an update-program notification made of a type byte, a URL string and a map of extra
 * parameters. Received messages start with an empty param that decode fills. Outgoing ones take a
 * caller-built param and a new packet on the given connection, with or without an explicit command
 * id.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.NotifyUpdateProgramParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class NotifyUpdateProgramMessage extends ByteBufMessage {
    private final NotifyUpdateProgramParam param;

    public NotifyUpdateProgramMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new NotifyUpdateProgramParam();
    }

    public NotifyUpdateProgramMessage(final Connection connection, NotifyUpdateProgramParam param) {
        super(new Packet(Command.NOTIFY_UPDATE_PROGRAM), connection);

        this.param = param;
    }

    public NotifyUpdateProgramMessage(final Connection connection, NotifyUpdateProgramParam param, final short commandId) {
        super(new Packet(Command.NOTIFY_UPDATE_PROGRAM, commandId), connection);

        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Fields are read in the order type, URL, map, matching encode; the map's wire layout is
        // left to decodeMap and encodeMap.
        this.param.setType(decodeByte(buf));
        this.param.setUrl(decodeString(buf));
        this.param.setParam(decodeMap(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeByte(buf, this.param.getType());
        encodeString(buf, this.param.getUrl());
        encodeMap(buf, this.param.getParam());
    }

    @Override
    public String toString() {
        return "NotifyUpdateProgramMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }

    @Override
    public NotifyUpdateProgramParam getParam() {
        return param;
    }
}
