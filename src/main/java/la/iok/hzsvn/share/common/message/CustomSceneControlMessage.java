/*
 * Asks for a custom scene to be run, identified by one long global id that is the whole message
 * body. The id lives in a RecordParam that each constructor creates. The Packet constructor leaves
 * it for decode to set. The others take the id and differ in whether a connection and command id
 * are supplied.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.RecordParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 控制安心场景
 */
public class CustomSceneControlMessage extends ByteBufMessage {

    /**
     * Every constructor creates this param, so decode can set the id in place.
     */
    private final RecordParam param;

    public CustomSceneControlMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new RecordParam();
    }

    public CustomSceneControlMessage(long customSceneId) {
        super(new Packet(Command.CUSTOM_SCENE_CONTROL), null);
        this.param = new RecordParam(customSceneId);
    }

    public CustomSceneControlMessage(Connection conn, long customSceneId) {
        super(new Packet(Command.CUSTOM_SCENE_CONTROL), conn);
        this.param = new RecordParam(customSceneId);
    }

    public CustomSceneControlMessage(Connection conn, long customSceneId, short commandId) {
        super(new Packet(Command.CUSTOM_SCENE_CONTROL, commandId), conn);
        this.param = new RecordParam(customSceneId);
    }

    /**
     * Returns the same global id that encode writes and decode sets.
     */
    public long getCustomSceneId() {
        return param.getGlobalId();
    }

    /**
     * Returns the RecordParam typed as Object, so callers must cast to reach its fields.
     */
    @Override
    public Object getParam() {
        return param;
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
        return "CustomSceneControlMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
