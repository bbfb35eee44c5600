/*
 * Carries a batch of control-point address and value pairs, written as a pair count followed by
 * each address and value as shorts. decode appends the pairs to the param's existing list, and
 * encode writes that same list's size as the count before the pairs. The Packet constructor
 * supplies an empty ControlPointsParam for decode to fill, and the other constructors take a
 * prepared one.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.common.message.param.ControlPointsParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 控制点更新
 */
public class ControlPointUpdatedMessage extends ByteBufMessage {

    private ControlPointsParam param;

    public ControlPointUpdatedMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new ControlPointsParam();
    }

    public ControlPointUpdatedMessage(ControlPointsParam param, Connection connection) {
        super(new Packet(Command.CONTROL_POINT_UPDATED), connection);
        this.param = param;
    }

    public ControlPointUpdatedMessage(ControlPointsParam param, Connection connection, short commandId) {
        super(new Packet(Command.CONTROL_POINT_UPDATED, commandId), connection);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Each pair is appended to the existing list; a count of zero or less reads nothing more
        // and leaves the list unchanged.
        int count = NumberUtils.toInt(decodeShort(buf));
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int address = NumberUtils.toInt(decodeShort(buf));
                int value = NumberUtils.toInt(decodeShort(buf));
                this.param.getControlPointParams().add(new ControlPointParam(address, value));
            }
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        // The count comes from the list size, so a list of 3 pairs writes 3 followed by six shorts
        // in address, value order.
        encodeShort(buf, this.param.getControlPointParams().size());
        for (ControlPointParam cpp : this.param.getControlPointParams()) {
            encodeShort(buf, cpp.getAddress());
            encodeShort(buf, cpp.getValue());
        }
    }

    @Override
    public ControlPointsParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "ControlPointUpdatedMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
