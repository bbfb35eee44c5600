/*
 * Sends a device control command as five shorts: zone code, device type code, device code,
 * function code and value. encode and decode use that same order, so a new field has to be added
 * to both. The Packet constructor supplies an empty DeviceControlParam for decode to fill. The
 * others take a prepared param and can also be given a connection and a command id.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.DeviceControlParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 设备控制信息
 */
public class DeviceControlMessage extends ByteBufMessage {

    private DeviceControlParam param;

    public DeviceControlMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new DeviceControlParam();
    }

    public DeviceControlMessage(DeviceControlParam param) {
        super(new Packet(Command.DEVICE_CONTROL), null);
        this.param = param;
    }

    public DeviceControlMessage(DeviceControlParam param, Connection conn, short commandId) {
        super(new Packet(Command.DEVICE_CONTROL, commandId), conn);
        this.param = param;
    }

    public DeviceControlMessage(DeviceControlParam param, Connection conn) {
        super(new Packet(Command.DEVICE_CONTROL), conn);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Each code is read as a short and converted to int through NumberUtils.toInt before it is
        // stored, in the same order encode writes them.
        param.setZoneCode(NumberUtils.toInt(decodeShort(buf)));
        param.setDeviceTypeCode(NumberUtils.toInt(decodeShort(buf)));
        param.setDeviceCode(NumberUtils.toInt(decodeShort(buf)));
        param.setFunCode(NumberUtils.toInt(decodeShort(buf)));
        param.setValue(NumberUtils.toInt(decodeShort(buf)));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, param.getZoneCode());
        encodeShort(buf, param.getDeviceTypeCode());
        encodeShort(buf, param.getDeviceCode());
        encodeShort(buf, param.getFunCode());
        encodeShort(buf, param.getValue());
    }

    @Override
    public String toString() {
        return "DeviceControlMessage{" +
                "param=" + param +
                '}';
    }

    @Override
    public DeviceControlParam getParam() {
        return param;
    }
}
