/*
 * Synchronises device status in a StatusSyncParam: switch state, memory and flash usage, running
 * time, IP and version. decode and encode walk the fields in the same order. Memory values travel
 * as ints and are converted to long through NumberUtils.toLong when read, while flash values
 * travel as longs.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.StatusSyncParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class StatusSyncMessage extends ByteBufMessage {

    private final StatusSyncParam param;


    public StatusSyncMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new StatusSyncParam();
    }

    public StatusSyncMessage(StatusSyncParam param, Connection connection) {
        super(new Packet(Command.STATUS_SYNC), connection);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setSwitchStatus(decodeByte(buf));
        param.setMemoryUsed(NumberUtils.toLong(decodeInt(buf)));
        param.setTotalMemory(NumberUtils.toLong(decodeInt(buf)));
        param.setFlashUsed(decodeLong(buf));
        param.setTotalFlash(decodeLong(buf));
        param.setRunningTime(decodeString(buf));
        param.setIp(decodeString(buf));
        // The version string is optional on the wire: it is read only when at least two bytes
        // remain. A sender that stops after the IP still decodes, and the version is left unset.
        if (buf.readableBytes() >= 2) {
            param.setVersion(decodeString(buf));
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeByte(buf, param.getSwitchStatus());
        // Memory values are written with encodeInt, matching the decodeInt reads above, even
        // though the param holds them as longs.
        encodeInt(buf, param.getMemoryUsed());
        encodeInt(buf, param.getTotalMemory());
        encodeLong(buf, param.getFlashUsed());
        encodeLong(buf, param.getTotalFlash());
        encodeString(buf, param.getRunningTime());
        encodeString(buf, param.getIp());
        encodeString(buf, param.getVersion());

    }

    @Override
    public String toString() {
        return "StatusSyncMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }

    @Override
    public StatusSyncParam getParam() {
        return param;
    }
}
