/*
 * Asks for an automation to be turned on or off. The body is the automation id as a long followed
 * by the enable flag in a single byte. The receiving constructor prepares an empty param for
 * decode, and the sending constructor builds an AUTOMATION_CHANGE_ENABLE packet with no connection
 * yet.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ChangeEnableParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 设置自动化状态
 */
public class AutomationChangeEnableMessage extends ByteBufMessage {
    private ChangeEnableParam param;

    public AutomationChangeEnableMessage(Packet packet, Connection connection) {
        super(packet, connection);
        param = new ChangeEnableParam();
    }

    public AutomationChangeEnableMessage(ChangeEnableParam param) {
        super(new Packet(Command.AUTOMATION_CHANGE_ENABLE), null);
        this.param = param;
    }

    @Override
    public ChangeEnableParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setAutomationId(decodeLong(buf));
        // The flag is read as one byte and converted to int before being stored in the param.
        param.setEnable(NumberUtils.toInt(decodeByte(buf)));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeLong(buf, param.getAutomationId());
        // Written as a single byte, matching decodeByte above.
        encodeByte(buf, param.getEnable());
    }

    @Override
    public String toString() {
        return "AutomationChangeEnableMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
