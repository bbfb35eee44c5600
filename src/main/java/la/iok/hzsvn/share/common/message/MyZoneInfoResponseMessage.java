/*
 * Carries the reply describing a zone: an id, a type byte, a parent id and four strings (sn, full
 * sn and the CN and EN names). One constructor serves received packets and starts with an empty
 * param for decode to fill. Another answers a request by copying its command id and connection,
 * and a third builds a new packet without any connection argument. decode and encode walk the
 * fields in the same fixed order.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ZoneParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 获取我的存在的区域信息数据的返回
 * */
public class MyZoneInfoResponseMessage extends ByteBufMessage {

    private final ZoneParam param;

    public MyZoneInfoResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new ZoneParam();
    }

    public MyZoneInfoResponseMessage(ZoneParam param, final BaseMessage baseMessage) {
        // Takes only the command id from the request, rather than calling response(...) on its
        // packet as some other replies do.
        super(new Packet(Command.MY_ZONE_INFO_RESPONSE, baseMessage.getCommandId()), baseMessage.getConnection());

        this.param = param;
    }

    public MyZoneInfoResponseMessage(ZoneParam param) {
        super(new Packet(Command.MY_ZONE_INFO_RESPONSE));

        this.param = param;
    }

    @Override
    public ZoneParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setId(decodeLong(buf));
        param.setType(decodeByte(buf));
        param.setParentId(decodeLong(buf));
        param.setSn(decodeString(buf));
        param.setFullSn(decodeString(buf));
        param.setNameCN(decodeString(buf));
        param.setNameEN(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeLong(buf, param.getId());
        encodeByte(buf, param.getType());
        // A null parent id is written as 0, so on the wire a missing parent looks the same as
        // parent id 0.
        encodeLong(buf, param.getParentId() == null ? 0L : param.getParentId());
        encodeString(buf, param.getSn());
        encodeString(buf, param.getFullSn());
        encodeString(buf, param.getNameCN());
        encodeString(buf, param.getNameEN());
    }

    @Override
    public String toString() {
        return "MyZoneInfoResponseMessage{" +
                "packet=" + packet +
                ", connection=" + connection +
                ", param=" + param +
                '}';
    }
}
