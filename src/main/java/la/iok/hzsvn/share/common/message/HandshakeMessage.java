/*
 * Client's opening handshake carrying six fields: its key bytes, an iv, client version, OS name,
 * OS version and a client type byte, all held in a HandshakeParam. Encode and decode walk these
 * fields in the same order. Decode also maps the type byte through ClientType.valueOf and rejects
 * the packet with CLIENT_TYPE_ERROR when the result is ClientType.UNKNOWN.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.client.ClientType;
import la.iok.hzsvn.share.common.message.param.HandshakeParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 握手数据包
 */
public final class HandshakeMessage extends ByteBufMessage {

    private final HandshakeParam param;

    /**
     * Sending form: the caller's param is kept by reference and the packet is fixed to HANDSHAKE.
     */
    public HandshakeMessage(HandshakeParam param, Connection connection) {
        super(new Packet(Command.HANDSHAKE), connection);
        this.param = param;
    }

    public HandshakeMessage(Connection connection) {
        super(new Packet(Command.HANDSHAKE), connection);
        param = new HandshakeParam();
    }

    public HandshakeMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new HandshakeParam();
    }

    /**
     * key:客户端公钥
     * iv
     * 客户端版本号
     * 操作系统名称
     * 操作系统版本号
     * 客户端类型(参考{@link ClientType})
     */
    @Override
    public void decode(ByteBuf bb) {
        param.setClientKey(decodeBytes(bb));
        param.setIv(decodeBytes(bb));
        param.setClientVersion(decodeString(bb));
        param.setOsName(decodeString(bb));
        param.setOsVersion(decodeString(bb));
        param.setClientType(decodeByte(bb));
        // The type check runs only after every field has been read, so a rejected handshake has
        // still consumed its whole body.
        ClientType clientType = ClientType.valueOf(param.getClientType());
        ErrorCode.CLIENT_TYPE_ERROR.assertNotEquals(ClientType.UNKNOWN, clientType);
    }

    /**
     * key:客户端公钥
     * iv
     * 客户端版本号
     * 操作系统名称
     * 操作系统版本号
     * 客户端类型(参考{@link ClientType})
     */
    @Override
    public void encode(ByteBuf bb) {
        encodeBytes(bb, param.getClientKey());
        encodeBytes(bb, param.getIv());
        encodeString(bb, param.getClientVersion());
        encodeString(bb, param.getOsName());
        encodeString(bb, param.getOsVersion());
        // No ClientType check is made on this side, so an unknown type is caught only by the
        // receiver's decode.
        encodeByte(bb, param.getClientType());
    }

    @Override
    public HandshakeParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "HandshakeMessage{param=" + param + ", packet=" + packet + ", connection=" + connection
                + "}";
    }

}
