/*
 * Carries a client's user-name change request, moving a UserNameModifyParam to and from a Packet
 * body. A sender builds it from a filled param and calls encode. A receiver builds it from an
 * incoming Packet and calls decode to fill a fresh param. encode and decode handle the same six
 * strings in the same order, so a field added to one must be added at the same place in the other.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.UserNameModifyParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 客户端上送用户名修改请求消息
 **/
public class UserNameModifyMessage extends ByteBufMessage {

    /**
     * On the sending side this is the caller's own object, so changes made to it after
     * construction still reach encode.
     */
    private final UserNameModifyParam param;

    public UserNameModifyMessage(UserNameModifyParam param, Connection connection) {
        super(new Packet(Command.USER_NAME_MODIFY), connection);
        this.param = param;
    }

    /**
     * On the receiving side the param stays empty until decode runs.
     */
    public UserNameModifyMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new UserNameModifyParam();
    }

    @Override
    public void decode(ByteBuf in) {
        // macAddress
        param.setMacAddress(decodeString(in));
        // sourceName
        param.setSourceName(decodeString(in));
        // sourcePassword
        param.setSourcePassword(decodeString(in));
        // newUsername
        param.setNewUsername(decodeString(in));
        // The new user name is checked right after it is read, so this check comes before any
        // password check.
        ErrorCode.USER_NAME_EMPTY.assertNotBlank(param.getNewUsername());

        // newPassword
        param.setNewPassword(decodeString(in));
        ErrorCode.PWD_LENGTH_ERROR.assertNotBlank(param.getNewPassword(), 0, 8);
        ErrorCode.PWD_LENGTH_ERROR.assertValueEqual(8,
                param.getNewPassword().length(), param.getNewPassword().length(), 8);

        // The full name is stored as read, with no check.
        param.setFullName(decodeString(in));

    }

    @Override
    public void encode(ByteBuf out) {
        // The same password checks as in decode run before anything is written. Here they run on
        // the getter's fallback value rather than on the raw field.
        ErrorCode.PWD_LENGTH_ERROR.assertNotBlank(getNewPassword(), 0, 8);
        ErrorCode.PWD_LENGTH_ERROR.assertValueEqual(8,
                getNewPassword().length(), getNewPassword().length(), 8);
        // All fields except full name are written through the defaultIfBlank getters; full name is
        // taken from the param as is.
        encodeString(out, getMacAddress());
        // sourceName
        encodeString(out, getSourceName());
        // sourcePassword
        encodeString(out, getSourcePassword());
        // newUserName
        encodeString(out, getNewUserName());
        // newPassword
        encodeString(out, getNewPassword());
        // fullName
        encodeString(out, param.getFullName());
    }

    /**
     * Getters pass the param's value through StringUtils.defaultIfBlank with "" as the fallback;
     * setters write straight into the shared param.
     */
    public String getMacAddress() {
        return StringUtils.defaultIfBlank(param.getMacAddress(), "");
    }

    public void setMacAddress(String macAddress) {
        param.setMacAddress(macAddress);
    }

    public String getSourceName() {
        return StringUtils.defaultIfBlank(param.getSourceName(), "");
    }

    public void setSourceName(String sourceName) {
        param.setSourceName(sourceName);
    }

    public String getSourcePassword() {
        return StringUtils.defaultIfBlank(param.getSourcePassword(), "");
    }

    public void setSourcePassword(String sourcePassword) {
        param.setSourcePassword(sourcePassword);
    }

    public String getNewUserName() {
        return StringUtils.defaultIfBlank(param.getNewUsername(), "");
    }

    public void setNewUserName(String newUserName) {
        param.setNewUsername(newUserName);
    }

    public String getNewPassword() {
        return StringUtils.defaultIfBlank(param.getNewPassword(), "");
    }

    public void setNewPassword(String newPassword) {
        param.setNewPassword(newPassword);
    }

    @Override
    public UserNameModifyParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "UserNameModifyMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                "}";
    }
}
