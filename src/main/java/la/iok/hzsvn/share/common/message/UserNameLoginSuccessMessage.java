/*
 * Reports a successful username login with the device MAC address, a control protocol byte, the
 * manager name, the logged-in user and any sub-users, all held in a UserNameLoginSuccessParam. The
 * reply constructor gets its packet from the request's packet through response with
 * USER_NAME_LOGIN_SUCCESS and reuses the request's connection. decode and encode handle the fields
 * in one fixed order. User records are username, full name, role and authorities, and the
 * sub-users are preceded by a short count.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.common.message.param.UserNameLoginSuccessParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.CollectionUtils;

/**
 * 用户名登录成功
 */
public class UserNameLoginSuccessMessage extends ByteBufMessage {

    /**
     * Not final, but each constructor sets it once and nothing here reassigns it.
     */
    private UserNameLoginSuccessParam param;

    public UserNameLoginSuccessMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new UserNameLoginSuccessParam();
    }

    public UserNameLoginSuccessMessage(BaseMessage message, UserNameLoginSuccessParam param) {
        super(message.getPacket().response(Command.USER_NAME_LOGIN_SUCCESS), message.getConnection());
        this.param = param;
    }

    @Override
    public UserNameLoginSuccessParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setMacAddress(decodeString(buf));
        param.setDeviceControlProtocol(decodeByte(buf));
        param.setManagerName(decodeString(buf));
        // Fills the user object the param already holds rather than creating a new one, so
        // getUserInfo must return a non-null instance.
        UserInfo mainUser = param.getUserInfo();
        // 用户名
        mainUser.setUsername(decodeString(buf));
        // 用户全名
        mainUser.setFullName(decodeString(buf));
        mainUser.setUserRole(decodeString(buf));
        mainUser.setAuthorities(Arrays.asList(decodeStrings(buf)));
        // 子用户数量
        int num = NumberUtils.toInt(decodeShort(buf));
        // 子用户信息
        if (num > 0) {
            // Decoded sub-users are appended to the param's existing list, so that list must
            // already exist; a count of zero or less leaves it untouched.
            List<UserInfo> subUser = param.getSubUser();
            for (int i = 0; i < num; i++) {
                UserInfo info = new UserInfo();
                info.setUsername(decodeString(buf));
                info.setFullName(decodeString(buf));
                info.setUserRole(decodeString(buf));
                info.setAuthorities(Arrays.asList(decodeStrings(buf)));
                subUser.add(info);
            }
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, param.getMacAddress());
        encodeByte(buf, param.getDeviceControlProtocol());
        encodeString(buf, param.getManagerName());
        UserInfo mainUser = param.getUserInfo();
        // 用户名
        encodeString(buf, mainUser.getUsername());
        // 用户全名
        encodeString(buf, mainUser.getFullName());
        encodeString(buf, mainUser.getUserRole());
        encodeStrings(buf, mainUser.getAuthorities().toArray(new String[0]));
        List<UserInfo> subUser = param.getSubUser();
        // A null or empty sub-user list is written as a zero count, which decode reads back
        // without touching the list.
        if (CollectionUtils.isNotEmpty(subUser)) {
            // 子用户数量
            encodeShort(buf, subUser.size());
            for (UserInfo info : subUser) {
                // 子用户用户名
                encodeString(buf, info.getUsername());
                // 子用户全名
                encodeString(buf, info.getFullName());
                encodeString(buf, info.getUserRole());
                encodeStrings(buf, info.getAuthorities().toArray(new String[0]));
            }
        } else {
            encodeShort(buf, 0);
        }
    }

    @Override
    public String toString() {
        // Unlike the other messages here, prints only the param and leaves out the packet and
        // connection.
        return "UserNameLoginSuccessMessage{" +
                "param=" + param +
                '}';
    }
}
