/*
 * Carries the notice that loading WiFi details failed, listing a MAC address, SSID and password.
 * Received messages start with an empty param that decode fills. Outgoing ones take a caller-built
 * param and a new packet on the given connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.NotifyWifiInvalidParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 加载wifi信息的失败通知
 * */
public class NotifyWifiInvalidMessage extends ByteBufMessage {
    private final NotifyWifiInvalidParam param;

    public NotifyWifiInvalidMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new NotifyWifiInvalidParam();
    }

    public NotifyWifiInvalidMessage(NotifyWifiInvalidParam param, Connection connection) {
        super(new Packet(Command.NOTIFY_WIFI_INVALID), connection);
        this.param = param;
    }

    @Override
    public NotifyWifiInvalidParam getParam() {
        return this.param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // The three strings are read in the order MAC address, SSID, password. Encode must write
        // them the same way, since each read starts where the previous one ended.
        this.param.setMacAddress(decodeString(buf));
        this.param.setSsid(decodeString(buf));
        this.param.setPassword(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, this.param.getMacAddress());
        encodeString(buf, this.param.getSsid());
        encodeString(buf, this.param.getPassword());
    }

    @Override
    public String toString() {
        return "NotifyWifiInvalidMessage{" +
                "param=" + param +
                ", connection=" + connection +
                ", packet=" + packet +
                '}';
    }
}
