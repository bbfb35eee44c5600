/*
 * Carries a username and password login, with a login time, in a UserNameLoginParam. The first
 * constructor stamps the current time on a client-side message with no connection, the second
 * copies an existing message's time and credentials onto a connection, and the third starts empty
 * for decode. decode reads time, username and password and rejects blank credentials. encode
 * requires an 8-character password before writing the same three fields in that order.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.Date;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.UserNameLoginParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 用户名登录
 */
public class UserNameLoginMessage extends ByteBufMessage {

    private final UserNameLoginParam param;

    /**
     * Built with a null connection; the copy constructor can produce the same login bound to a
     * connection.
     */
    public UserNameLoginMessage(String username, String password) {
        super(new Packet(Command.USER_NAME_LOGIN), null);
        this.param = new UserNameLoginParam(new Date(), username, password);
    }

    public UserNameLoginMessage(UserNameLoginMessage message, Connection connection) {
        super(new Packet(Command.USER_NAME_LOGIN), connection);
        this.param = new UserNameLoginParam(message.getLoginTime(), message.getUsername(), message.getPassword());
    }

    public UserNameLoginMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new UserNameLoginParam();
    }

    @Override
    public void decode(ByteBuf buf) {
        try {
            // A SystemException while reading the time is turned into LOGIN_TIME_ERROR, carrying
            // the original exception message.
            param.setLoginTime(decodeTime(buf));
        } catch (SystemException e) {
            ErrorCode.LOGIN_TIME_ERROR.fail(e.getMessage());
        }
        param.setUsername(decodeString(buf));
        ErrorCode.LOGIN_USER_NAME_EMPTY.assertNotBlank(param.getUsername());
        param.setPassword(decodeString(buf));
        ErrorCode.LOGIN_USER_PASSWORD_EMPTY.assertNotBlank(param.getPassword());
    }

    @Override
    public void encode(ByteBuf buf) {
        // The password must be present and exactly 8 characters long. A blank one fails here with
        // the arguments 0 and 8, before its length is checked. For example, a 6-character password
        // passes this check but fails the equality below with the arguments 6 and 8.
        ErrorCode.PWD_LENGTH_ERROR.assertNotBlank(getPassword(), new Object[]{0, 8});
        ErrorCode.PWD_LENGTH_ERROR.assertValueEqual(Integer.valueOf(8), Integer.valueOf(getPassword().length()),
                Integer.valueOf(getPassword().length()), Integer.valueOf(8));
        encodeTime(buf, getLoginTime());
        encodeString(buf, getUsername());
        encodeString(buf, getPassword());
    }

    public Date getLoginTime() {
        return param.getLoginTime();
    }

    public void setLoginTime(Date loginTime) {
        this.param.setLoginTime(loginTime);
    }

    public String getUsername() {
        return param.getUsername();
    }

    public void setUsername(String username) {
        // The value goes through StringUtils.defaultIfBlank before it is stored; decode bypasses
        // these setters and writes straight to the param.
        this.param.setUsername(StringUtils.defaultIfBlank(username));
    }

    public String getPassword() {
        return param.getPassword();
    }

    public void setPassword(String password) {
        this.param.setPassword(StringUtils.defaultIfBlank(password));
    }

    @Override
    public UserNameLoginParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "UserNameLoginMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
