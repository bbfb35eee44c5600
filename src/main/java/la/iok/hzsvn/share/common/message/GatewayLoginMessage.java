/*
 * Gateway login body: a login time followed by a MAC address string, kept in a
 * MacAddressLoginParam. Decode validates as it reads. A time that fails to decode is reported as
 * LOGIN_TIME_ERROR, a null time is rejected the same way, and a blank MAC address raises
 * MAC_ADDRESS_EMPTY. Encode writes the same two fields without checks.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.MacAddressLoginParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 网关客户端发送到服务器端登录数据结构
 */
public class GatewayLoginMessage extends ByteBufMessage {

    private final MacAddressLoginParam param;

    public GatewayLoginMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new MacAddressLoginParam();
    }

    public GatewayLoginMessage(MacAddressLoginParam macAddressLoginParam, Connection connection) {
        super(new Packet(Command.GATEWAY_LOGIN), connection);
        this.param = macAddressLoginParam;
    }

    @Override
    public void decode(ByteBuf bb) {
        // A SystemException from decodeTime is passed to LOGIN_TIME_ERROR.fail, carrying the
        // original exception message.
        try {
            param.setLoginTime(decodeTime(bb));
        } catch (SystemException ex) {
            ErrorCode.LOGIN_TIME_ERROR.fail(ex.getMessage());
        }
        // The time is checked before the MAC address is read, so a missing time is reported ahead
        // of any MAC problem.
        ErrorCode.LOGIN_TIME_ERROR.assertNotNull(param.getLoginTime(), "登录时间不能为空");
        param.setMacAddress(decodeString(bb));
        ErrorCode.MAC_ADDRESS_EMPTY.assertNotBlank(param.getMacAddress());
    }

    @Override
    public void encode(ByteBuf bb) {
        encodeTime(bb, param.getLoginTime());
        encodeString(bb, param.getMacAddress());
    }

    @Override
    public MacAddressLoginParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "GatewayLoginMessage{param=" + param + ", packet=" + packet + ", connection="
                + connection + "}";
    }

}
