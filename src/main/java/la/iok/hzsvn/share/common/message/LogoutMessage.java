/*
 * Carries a logout request made of a user name and password. Outgoing messages start with a new
 * packet and no connection. Received ones start with an empty param that decode fills from the
 * body, user name first and password second.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.LogoutParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

public class LogoutMessage extends ByteBufMessage {
    private final LogoutParam param;

    public LogoutMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new LogoutParam();
    }

    public LogoutMessage(String userName, String password) {
        super(new Packet(Command.LOGOUT), null);

        param = new LogoutParam(userName, password);
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setUserName(decodeString(buf));
        // The user name is checked with assertNotBlank before the password is read, so a blank
        // name stops decoding at that point; encode performs no such check.
        ErrorCode.USER_NAME_EMPTY.assertNotBlank(param.getUserName());
        param.setPassword(decodeString(buf));
        ErrorCode.LOGIN_USER_PASSWORD_EMPTY.assertNotBlank(param.getPassword());
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, param.getUserName());
        encodeString(buf, param.getPassword());
    }

    @Override
    public LogoutParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "LogoutMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
