/*
 * Asks for a sub-account to be deleted, sending only its sub user name as one string. decode fills
 * a param that the Packet constructor creates. The param constructor builds the message for
 * sending without attaching a connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.DeleteSubUserParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 删除子账号
 */
public class DeleteSubUserMessage extends ByteBufMessage {

    private final DeleteSubUserParam param;

    public DeleteSubUserMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new DeleteSubUserParam();
    }

    public DeleteSubUserMessage(DeleteSubUserParam param) {
        super(new Packet(Command.DELETE_SUB_USER), null);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setSubUserName(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, param.getSubUserName());
    }

    @Override
    public DeleteSubUserParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "DeleteSubUserMessage{" +
                "param=" + param +
                ", connection=" + connection +
                ", packet=" + packet +
                '}';
    }
}
