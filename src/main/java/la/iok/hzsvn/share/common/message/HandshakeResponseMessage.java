/*
 * Server's handshake reply with its key bytes, heartbeat interval, heartbeat timeout count,
 * request timeout and server time, held in a HandshakeResponseParam. The from factories derive a
 * HANDSHAKE_OK packet from the client's handshake message and reuse its connection; one supplies a
 * key and one does not. Encode stamps the current time instead of the param's server time, so the
 * stored server time is filled only by decode.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.Date;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.HandshakeResponseParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 握手响应数据包
 */
public final class HandshakeResponseMessage extends ByteBufMessage {

    private final HandshakeResponseParam param;

    public HandshakeResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new HandshakeResponseParam();
    }

    public HandshakeResponseMessage(Packet packet, Connection connection, HandshakeResponseParam param) {
        super(packet, connection);
        this.param = param;
    }

    /**
     * Builds the param field by field and never sets the server key; the keyless from factory uses
     * this form.
     */
    public HandshakeResponseMessage(Packet packet, Connection connection, int heartbeatInterval,
                                    int heartbeatTimeoutTimes, int requestTimeout) {
        super(packet, connection);
        this.param = new HandshakeResponseParam();
        this.param.setHeartbeatInterval(heartbeatInterval);
        this.param.setMaxHeartbeatTimeoutTimes(heartbeatTimeoutTimes);
        this.param.setRequestTimeout(requestTimeout);
    }

    /**
     * key:服务器端公钥
     * 心跳时间间隔
     * 心跳超时次数
     * 请求超时时间
     * 服务器时间
     */
    @Override
    public void decode(ByteBuf bb) {
        param.setServerKey(decodeBytes(bb));
        param.setHeartbeatInterval(decodeInt(bb));
        // The timeout count is a single byte on the wire, widened back to int through
        // NumberUtils.toInt to match the encodeByte in encode.
        param.setMaxHeartbeatTimeoutTimes(NumberUtils.toInt(decodeByte(bb)));
        param.setRequestTimeout(decodeInt(bb));
        param.setServerTime(decodeTime(bb));
    }

    /**
     * key:服务器端公钥
     * 心跳时间间隔
     * 心跳超时次数
     * 请求超时时间
     * 当前时间
     */
    @Override
    public void encode(ByteBuf bb) {
        encodeBytes(bb, param.getServerKey());
        encodeInt(bb, param.getHeartbeatInterval());
        encodeByte(bb, param.getMaxHeartbeatTimeoutTimes());
        encodeInt(bb, param.getRequestTimeout());
        // The Date is created at encode time, so the time sent reflects when the packet is
        // written, not when the message was built.
        encodeTime(bb, new Date());
    }

    /**
     * The secretKey array goes into the param as given and is later encoded as the server key.
     */
    public static HandshakeResponseMessage from(BaseMessage message, byte[] secretKey,
                                                int heartbeatInterval, int heartbeatTimeoutTimes, int requestTimeout) {
        return new HandshakeResponseMessage(message.getPacket().response(Command.HANDSHAKE_OK), message.getConnection(),
                new HandshakeResponseParam(secretKey, heartbeatInterval, heartbeatTimeoutTimes, requestTimeout));
    }

    /**
     * Keyless variant: the server key is not set here, so encode writes whatever the param holds
     * for it.
     */
    public static HandshakeResponseMessage from(BaseMessage message,
                                                int heartbeatInterval, int heartbeatTimeoutTimes, int requestTimeout) {
        return new HandshakeResponseMessage(message.getPacket().response(Command.HANDSHAKE_OK), message.getConnection(),
                heartbeatInterval, heartbeatTimeoutTimes, requestTimeout);
    }

    @Override
    public HandshakeResponseParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "HandshakeResponseMessage{param=" + param + ", packet=" + packet + ", connection="
                + connection + "}";
    }
}
