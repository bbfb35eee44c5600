/*
 * Request to delete an automation whose whole body is one long global id, written and read
 * symmetrically. The packet constructor prepares an empty RecordParam for decode; the param
 * constructor builds an outgoing AUTOMATION_DELETE packet with no connection yet.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.RecordParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 删除场景(删除自动化)消息类<br />
 */
public class AutomationDeleteMessage extends ByteBufMessage {
    private RecordParam param;

    public AutomationDeleteMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new RecordParam();
    }

    public AutomationDeleteMessage(RecordParam param) {
        super(new Packet(Command.AUTOMATION_DELETE), null);
        this.param = param;
    }

    @Override
    public RecordParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setGlobalId(decodeLong(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeLong(buf, param.getGlobalId());
    }

    @Override
    public String toString() {
        return "AutomationDeleteMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
