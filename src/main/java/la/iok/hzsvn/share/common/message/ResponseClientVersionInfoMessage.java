/*
 * Carries the reply giving client version details: a minimum version code, a version name and an
 * install URL. The reply constructor takes the command id from the given request packet and uses
 * the connection passed separately. The received constructor starts with an empty param.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ClientVersionInfoParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class ResponseClientVersionInfoMessage extends ByteBufMessage {
    private final ClientVersionInfoParam param;

    public ResponseClientVersionInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new ClientVersionInfoParam();
    }

    public ResponseClientVersionInfoMessage(ClientVersionInfoParam param, final Packet requestPacket, final Connection connection) {
        super(new Packet(Command.RESPONSE_CLIENT_VERSION_INFO, requestPacket.getCommandId()), connection);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // The minimum version code travels as a short and is converted to an int through
        // NumberUtils.toInt.
        this.param.setMinVersionCode(NumberUtils.toInt(decodeShort(buf)));
        this.param.setVersionName(decodeString(buf));
        this.param.setInstallUrl(decodeString(buf));
        // validate runs only after all three fields are read, so it sees the complete param;
        // encode does not call it.
        this.param.validate();
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, this.param.getMinVersionCode());
        encodeString(buf, this.param.getVersionName());
        encodeString(buf, this.param.getInstallUrl());
    }

    @Override
    public ClientVersionInfoParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "ResponseClientVersionInfoMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
