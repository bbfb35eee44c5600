/*
 * Decodes a gateway search reply from a byte buffer into a BroadcastGatewayParam that the message
 * holds for its whole lifetime. The MAC address and TCP port accessors read and write that same
 * object. decode reads the fields strictly in wire order: the MAC string, the port short, the main
 * user, a short count of sub-users, and then that many user records, each read through decodeUser.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.BroadcastGatewayParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

public class SearchGatewayResponseMessage extends ByteBufMessage {

    /**
     * Created once and never replaced, so values set through the setters and values filled in by
     * decode land in the same object that getParam returns.
     */
    private final BroadcastGatewayParam param = new BroadcastGatewayParam();

    public SearchGatewayResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }
    
    public String getMacAddress() {
        return param.getMacAddress();
    }
    
    public void setMacAddress(String macAddress) {
        this.param.setMacAddress(macAddress);
    }
    
    public short getTcpPort() {
        return (short) param.getTcpPort();
    }
    
    public void setTcpPort(short tcpPort) {
        this.param.setTcpPort(tcpPort);
    }

    @Override
    public BroadcastGatewayParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Rejects an empty body before any field is read; a body of even one byte passes this
        // check, and the later reads decide whether it is long enough.
        ErrorCode.BODY_EMPTY_ERROR.assertTrue(buf.readableBytes() > 0);
        param.setMacAddress(decodeString(buf));
        ErrorCode.MAC_ADDRESS_EMPTY.assertNotBlank(param.getMacAddress());
        param.setTcpPort(decodeShort(buf));
        param.setMainUser(decodeUser(buf));
        // The count goes through NumberUtils.toInt before the loop; when it is zero or negative no
        // list is built and setSubUsers is not called, so the param keeps whatever sub-users it
        // already had.
        int num = NumberUtils.toInt(decodeShort(buf));
        if (num > 0) {
            List<UserInfo> list = new ArrayList<UserInfo>();
            for (int i = 0; i < num; i++) {
                list.add(decodeUser(buf));
            }
            param.setSubUsers(list);
        }
    }

    /**
     * Reads one user record as username, full name, role, then a string array of authorities; this
     * order has to match the sender's layout, or every later field is misread.
     */
    private UserInfo decodeUser(ByteBuf buf) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(decodeString(buf));
        userInfo.setFullName(decodeString(buf));
        userInfo.setUserRole(decodeString(buf));
        userInfo.setAuthorities(Arrays.asList(decodeStrings(buf)));
        return userInfo;
    }

    private void encodeUser(ByteBuf buf, UserInfo userInfo) {
        encodeString(buf, userInfo.getUsername());
        encodeString(buf, userInfo.getFullName());
        encodeString(buf, userInfo.getUserRole());
        encodeStrings(buf, userInfo.getAuthorities().toArray(new String[0]));
    }
    
    @Override
    public void encode(ByteBuf buf) {
    }

    @Override
    public String toString() {
        return "SearchGatewayResponseMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
