/*
 * Carries a client's request to register a user, moving a UserNameRegisterParam to and from a
 * Packet body. The six-argument constructor fills a new param for sending, and encode writes it.
 * The Packet constructor starts an empty param that decode fills. decode reads six strings in the
 * order encode writes them and checks them as it goes: user name, password, role and manager name,
 * plus a MAC address for one role.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.UserNameRegisterParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 客户端上送注册用户信息的消息
 **/
public class UserNameRegisterMessage extends ByteBufMessage {

    private final UserNameRegisterParam param;

    /**
     * No field is checked here; the password checks first run in encode.
     */
    public UserNameRegisterMessage(String macAddress, String username, String password, String fullName,
                                   String userRole, String managerName, Connection connection) {
        super(new Packet(Command.USER_NAME_REGISTER), connection);
        param = new UserNameRegisterParam(macAddress, username, password, fullName, userRole, managerName);
    }

    public UserNameRegisterMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new UserNameRegisterParam();
    }

    @Override
    public void decode(ByteBuf in) {
        // MAC address
        this.param.setMacAddress(decodeString(in));
        // Username
        this.param.setUsername(decodeString(in));
        // The user name is checked right after it is read, before the password is read.
        ErrorCode.USER_NAME_EMPTY.assertNotBlank(this.param.getUsername());
        // Password
        this.param.setPassword(decodeString(in));
        ErrorCode.PWD_LENGTH_ERROR.assertNotBlank(this.param.getPassword(), 0, 8);
        ErrorCode.PWD_LENGTH_ERROR.assertValueEqual(8,
                this.param.getPassword().length(), this.param.getPassword().length(), 8);
        // FullName 为空时使用用户名
        this.param.setFullName(decodeString(in));
        // Only null is replaced, so a decoded empty full name is kept. For example, user name "u1"
        // with a null full name leaves full name "u1".
        if (this.param.getFullName() == null) {
            this.param.setFullName( this.param.getUsername());
        }
        // userRole
        this.param.setUserRole(decodeString(in));
        // Once the role is found non-blank, a MAC address is required only when the role equals
        // "user_account". Any other role passes with a blank MAC address.
        ErrorCode.USER_ROLE_EMPTY_ERROR.assertNotBlank(this.param.getUserRole());
        // 普通用户必须提供MAC地址
        ErrorCode.MAC_ADDRESS_EMPTY.assertFalse(ObjectUtils.equals(this.param.getUserRole(), "user_account")
                && StringUtils.isBlank(this.param.getMacAddress()));
        // The manager name is read last, and unlike full name it has no fallback.
        this.param.setManagerName(decodeString(in));
        ErrorCode.MANAGER_EMPTY_ERROR.assertNotBlank(this.param.getManagerName());
    }

    @Override
    public void encode(ByteBuf out) {
        // Runs the same password checks as decode before any byte is written.
        ErrorCode.PWD_LENGTH_ERROR.assertNotBlank(getPassword(), 0, 8);
        ErrorCode.PWD_LENGTH_ERROR.assertValueEqual(8,
                getPassword().length(), getPassword().length(), 8);

        // Fields are written in decode's read order. The last three getters return the param's
        // values with no blank fallback.
        encodeString(out, getMacAddress());
        encodeString(out, getUsername());
        encodeString(out, getPassword());
        encodeString(out, getFullName());
        encodeString(out, getUserRole());
        encodeString(out, getManagerName());
    }

    public String getMacAddress() {
        return StringUtils.defaultIfBlank(param.getMacAddress(), "");
    }

    public void setMacAddress(String macAddress) {
        param.setMacAddress(macAddress);
    }

    public String getUsername() {
        return StringUtils.defaultIfBlank(param.getUsername(), "");
    }

    public void setUsername(String username) {
        param.setUsername(username);
    }

    public String getPassword() {
        return StringUtils.defaultIfBlank(param.getPassword(), "");
    }

    public void setPassword(String password) {
        param.setPassword(password);
    }

    /**
     * Unlike the getters above, these three return the param's value unchanged.
     */
    public String getFullName() {
        return param.getFullName();
    }

    public String getManagerName() {
        return param.getManagerName();
    }

    public String getUserRole() {
        return param.getUserRole();
    }

    @Override
    public UserNameRegisterParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "UserNameRegisterMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                "}";
    }
}
