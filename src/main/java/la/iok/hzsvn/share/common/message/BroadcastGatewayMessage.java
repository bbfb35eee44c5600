/*
 * A UDP message announcing a gateway's MAC address, its TCP port, its main user and its sub-users.
 * The only constructor takes a param, so decode fills that given object rather than a fresh one.
 * The body is a string MAC address, a 16-bit port, one user record and then a user list, all
 * written with the UserInfoMessage helpers with their flag set to false.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.net.InetSocketAddress;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.BroadcastGatewayParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.UDPPacket;

import static la.iok.hzsvn.share.utils.StringUtils.trimToEmpty;

/**
 * 广播网关MAC地址、TCP端口、主用户及子用户的命令
 */
@SuppressWarnings({"Duplicates", "WeakerAccess"})
public class BroadcastGatewayMessage extends UserInfoMessage {
    private BroadcastGatewayParam param;

    public BroadcastGatewayMessage(final BroadcastGatewayParam param, final Connection connection) {
        // The packet is addressed to the limited broadcast address on port 10001, so every host on
        // the local segment listening on that port receives it.
        super(new UDPPacket(Command.BROADCAST_GATEWAY, new InetSocketAddress("255.255.255.255", 10001)), connection);
        this.param = param;
    }

    @Override
    public void decode(final ByteBuf buf) {
        param.setMacAddress(decodeString(buf));
        // The port is read as a signed short, matching the short cast used in encode.
        param.setTcpPort(decodeShort(buf));

        final UserInfo mainUser = decodeUser(buf, false);
        param.setMainUser(mainUser);
        final List<UserInfo> userInfoList = decodeUsers(buf, false);
        param.setSubUsers(userInfoList);
    }

    @Override
    public void encode(final ByteBuf buf) {
        // A null MAC address is written as an empty string through trimToEmpty, so the field is
        // always present in the body.
        encodeString(buf, trimToEmpty(param.getMacAddress()));
        encodeShort(buf, (short) param.getTcpPort());
        // A missing main user is replaced on the param itself, so encodeUser always gets an
        // object. The change remains visible to the caller afterwards.
        if (param.getMainUser() == null) {
            // 保证mainUser有值
            param.setMainUser(new UserInfo());
        }
        encodeUser(buf, param.getMainUser(), false);
        encodeUsers(buf, param.getSubUsers(), false);
    }

    @Override
    public BroadcastGatewayParam getParam() {
        return this.param;
    }

    @Override
    public String toString() {
        return "BroadcastGatewayMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
