/*
 * Carries the gateway's report of local WiFi details as an SSID and password. Received messages
 * start with an empty param for decode. The one-argument constructor builds a new packet with no
 * connection. The two-argument one copies the command id and connection of an earlier message.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.WifiInfoParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 网关上报本地WiFi信息
 * */
public class NotifyWifiInfoMessage extends ByteBufMessage {

    private final WifiInfoParam param;

    public NotifyWifiInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new WifiInfoParam();
    }

    public NotifyWifiInfoMessage(WifiInfoParam param) {
        super(new Packet(Command.NOTIFY_WIFI_INFO), null);

        this.param = param;
    }

    public NotifyWifiInfoMessage(WifiInfoParam param, final BaseMessage baseMessage) {
        // Reuses only the command id of the given message, not its packet.
        super(new Packet(Command.NOTIFY_WIFI_INFO, baseMessage.getCommandId()), baseMessage.getConnection());

        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // The SSID is read before the password, the same order encode writes them.
        this.param.setSsid(decodeString(buf));
        this.param.setPassword(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, this.param.getSsid());
        encodeString(buf, this.param.getPassword());
    }

    @Override
    public WifiInfoParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "NotifyWifiInfoMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
