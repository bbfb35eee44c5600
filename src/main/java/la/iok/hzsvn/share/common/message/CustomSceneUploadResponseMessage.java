/*
 * Answers a custom scene upload with two longs, the global id followed by the id. A reply is built
 * from the request's packet through response and is sent back over the request's connection. The
 * Packet constructor creates an empty RecordUploadResponseParam so that decode has somewhere to
 * write the two ids.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.RecordUploadResponseParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 上传安心场景记录响应
 */
public class CustomSceneUploadResponseMessage extends ByteBufMessage {

    private RecordUploadResponseParam recordUploadResponseParam;

    public CustomSceneUploadResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.recordUploadResponseParam = new RecordUploadResponseParam();
    }

    public CustomSceneUploadResponseMessage(BaseMessage msg, RecordUploadResponseParam param) {
        super(msg.getPacket().response(Command.CUSTOM_SCENE_UPLOAD_RESPONSE), msg.getConnection());
        recordUploadResponseParam = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Read order matches encode: global id first, then id.
        recordUploadResponseParam.setGlobalId(decodeLong(buf));
        recordUploadResponseParam.setId(decodeLong(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeLong(buf, recordUploadResponseParam.getGlobalId());
        encodeLong(buf, recordUploadResponseParam.getId());
    }

    @Override
    public RecordUploadResponseParam getParam() {
        return recordUploadResponseParam;
    }

    @Override
    public String toString() {
        return "CustomSceneUploadResponseMessage{" +
                "recordUploadResponseParam=" + recordUploadResponseParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
