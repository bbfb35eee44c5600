/*
 * Carries one control-point command, an address and a value, each sent as a short in that order.
 * The Packet constructor starts with an empty ControlPointParam that decode fills. The other
 * constructors take a ready param and differ only in whether a connection and command id are
 * given.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 控制点控制消息
 */
public class ControlPointControlMessage extends ByteBufMessage {

    private ControlPointParam param;

    public ControlPointControlMessage(Packet packet, Connection connection) {
        super(packet, connection);
        // decode writes into this param in place, so it must exist before decode runs.
        this.param = new ControlPointParam();
    }

    public ControlPointControlMessage(ControlPointParam param) {
        super(new Packet(Command.CONTROL_POINT_CONTROL), null);
        this.param = param;
    }

    public ControlPointControlMessage(ControlPointParam param, Connection conn, short commandId) {
        super(new Packet(Command.CONTROL_POINT_CONTROL, commandId), conn);
        this.param = param;
    }

    public ControlPointControlMessage(ControlPointParam param, Connection conn) {
        super(new Packet(Command.CONTROL_POINT_CONTROL), conn);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Order must match encode: address first, then value, each converted from the decoded
        // short through NumberUtils.toInt.
        this.param.setAddress(NumberUtils.toInt(decodeShort(buf)));
        this.param.setValue(NumberUtils.toInt(decodeShort(buf)));
    }

    @Override
    public void encode(ByteBuf data) {
        encodeShort(data, this.param.getAddress());
        encodeShort(data, this.param.getValue());
    }

    @Override
    public ControlPointParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "ControlPointControlMessage{" +
                "param=" + param +
                '}';
    }
}
