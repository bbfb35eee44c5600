/*
 * Response to an access-token request carrying the token, expire time, zone id, device id and MAC
 * address. The receiving constructor creates an empty param that decode fills. The sending
 * constructor derives an ACCESS_TOKEN_RESPONSE packet from the request's packet and reuses the
 * request's connection, so the reply goes back on the channel the request came in on.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.AccessTokenResponseParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 连接鉴权Token返回信息类<br />
 */
public class AccessTokenResponseMessage extends ByteBufMessage {
    private final AccessTokenResponseParam param;

    public AccessTokenResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new AccessTokenResponseParam();
    }

    public AccessTokenResponseMessage(BaseMessage message, AccessTokenResponseParam param) {
        super(message.getPacket().response(Command.ACCESS_TOKEN_RESPONSE), message.getConnection());
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // The fields carry no tags, so this read order must match the write order in encode
        // exactly; changing either side alone misreads every field after the change.
        param.setAccessToken(decodeString(buf));
        param.setExpireTime(decodeInt(buf));
        param.setZoneId(decodeLong(buf));
        param.setDeviceId(decodeLong(buf));
        param.setMacAddress(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, param.getAccessToken());
        encodeInt(buf, param.getExpireTime());
        encodeLong(buf, param.getZoneId());
        encodeLong(buf, param.getDeviceId());
        encodeString(buf, param.getMacAddress());
    }

    @Override
    public AccessTokenResponseParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "AccessTokenResponseMessage{" +
                "param=" + param +
                ", connection=" + connection +
                ", packet=" + packet +
                '}';
    }
}
