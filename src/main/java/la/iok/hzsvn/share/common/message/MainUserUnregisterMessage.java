/*
 * Carries a request to unregister the main user, made of a user name and password. The outgoing
 * constructor takes a caller-built param and a new packet with no connection. The received
 * constructor starts with an empty param that decode fills.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.MainUserUnregisterParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 注销主用户请求
 * */
public class MainUserUnregisterMessage extends ByteBufMessage {

    private final MainUserUnregisterParam param;

    public MainUserUnregisterMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new MainUserUnregisterParam();
    }

    public MainUserUnregisterMessage(MainUserUnregisterParam param) {
        super(new Packet(Command.MAIN_USER_UNREGISTER), null);

        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Unlike LogoutMessage, neither field is checked for blankness after reading; the read
        // order, user name then password, must match the write order in encode.
        param.setUsername(decodeString(buf));
        param.setPassword(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, param.getUsername());
        encodeString(buf, param.getPassword());
    }

    @Override
    public MainUserUnregisterParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "MainUserUnregisterMessage{" +
                "param=" + param +
                ", connection=" + connection +
                ", packet=" + packet +
                '}';
    }
}
