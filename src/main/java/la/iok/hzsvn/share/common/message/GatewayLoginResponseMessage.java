/*
 * Server reply to a gateway login listing a main user and its sub-users. It keeps them in a
 * HouseholdUserParam and codes them with the user helpers inherited from UserInfoMessage. The
 * reply constructor derives a GATEWAY_LOGIN_RESPONSE packet from the origin message and reuses its
 * connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.HouseholdUserParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 服务器端发送给网关的登录数据结构
 */
public class GatewayLoginResponseMessage extends UserInfoMessage {

    private final HouseholdUserParam param;

    public GatewayLoginResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new HouseholdUserParam();
    }

    public GatewayLoginResponseMessage(UserInfo mainUser, List<UserInfo> subUsers, BaseMessage origin) {
        super(origin.getPacket().response(Command.GATEWAY_LOGIN_RESPONSE), origin.getConnection());
        this.param = new HouseholdUserParam(mainUser, subUsers);
    }

    @Override
    public void decode(ByteBuf bb) {
        // The true flag passed here matches the one encode uses, so both sides read and write the
        // same user layout.
        param.setMainUser(decodeUser(bb, true));
        param.setSubUsers(decodeUsers(bb, true));
    }

    @Override
    public void encode(ByteBuf bb) {
        // A missing main user is replaced by an empty UserInfo before writing, so the main-user
        // slot is always present for decode to read. This stores the empty user in the param
        // itself.
        if (param.getMainUser() == null) {
            param.setMainUser(new UserInfo());
        }
        encodeUser(bb, param.getMainUser(), true);
        encodeUsers(bb, param.getSubUsers(), true);
    }

    public UserInfo getMainUser() {
        return param.getMainUser();
    }

    public List<UserInfo> getSubUsers() {
        return param.getSubUsers();
    }

    @Override
    public HouseholdUserParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "GatewayLoginResponseMessage{param=" + param + ", packet=" + packet + ", connection="
                + connection + "}";
    }

}
