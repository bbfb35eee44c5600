/*
 * Carries a WiFi-details request identified by a single MAC address string. Received messages
 * start with an empty param that decode fills. Outgoing ones take a caller-built param and a new
 * packet on the given connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.RequestWifiInfoParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 请求WiFi信息
 * */
public class RequestWifiInfoMessage extends ByteBufMessage {
    private final RequestWifiInfoParam param;

    public RequestWifiInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new RequestWifiInfoParam();
    }

    public RequestWifiInfoMessage(RequestWifiInfoParam param, Connection connection) {
        super(new Packet(Command.REQUEST_WIFI_INFO), connection);
        this.param = param;
    }

    @Override
    public RequestWifiInfoParam getParam() {
        return this.param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // The body is just the MAC address string, and no blank check is applied on reading.
        this.param.setMacAddress(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, this.param.getMacAddress());
    }

    @Override
    public String toString() {
        return "RequestWifiInfoMessage{" +
                "param=" + param +
                ", connection=" + connection +
                ", packet=" + packet +
                '}';
    }
}
