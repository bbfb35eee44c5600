/*
 * Carries a password-reset request naming the user and a manager. Outgoing messages take a
 * caller-built param with a new packet and no connection. Received ones start with an empty param
 * that decode fills and checks.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ResetPasswordParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 重置密码
 * */
public class ResetPasswordMessage extends ByteBufMessage {

    private ResetPasswordParam param;

    public ResetPasswordMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new ResetPasswordParam();
    }

    public ResetPasswordMessage(ResetPasswordParam param) {
        super(new Packet(Command.RESET_PASSWORD), null);

        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        this.param.setUsername(decodeString(buf));
        // Each string is checked right after it is read, so a blank user name fails before the
        // manager name is read, and each blank field reports its own error code.
        ErrorCode.USER_NAME_EMPTY.assertNotBlank(this.param.getUsername());

        this.param.setManagerName(decodeString(buf));
        ErrorCode.MANAGER_EMPTY_ERROR.assertNotBlank(this.param.getManagerName());
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, this.param.getUsername());
        encodeString(buf, this.param.getManagerName());
    }

    @Override
    public ResetPasswordParam getParam() {
        return this.param;
    }

    @Override
    public String toString() {
        return "ResetPasswordMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
