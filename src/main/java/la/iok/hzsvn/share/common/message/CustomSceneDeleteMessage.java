/*
 * Requests deletion of a custom scene record by its long global id, the only field in the body.
 * Each constructor creates the RecordParam, either empty for decode to fill or holding the given
 * id. The id constructor attaches no connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.RecordParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 删除安心场景记录
 */
public class CustomSceneDeleteMessage extends ByteBufMessage {

    private final RecordParam param;

    public CustomSceneDeleteMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new RecordParam();
    }

    public CustomSceneDeleteMessage(long customSceneId) {
        super(new Packet(Command.CUSTOM_SCENE_DELETE),null);
        this.param = new RecordParam(customSceneId);
    }

    /**
     * Same value that encode writes and decode sets in place on the param.
     */
    public long getGlobalId() {
        return this.param.getGlobalId();
    }

    @Override
    public Object getParam() {
        return this.param;
    }

    @Override
    public void decode(ByteBuf buf) {
        this.param.setGlobalId(decodeLong(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeLong(buf, this.param.getGlobalId());
    }

    @Override
    public String toString() {
        return "CustomSceneDeleteMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
