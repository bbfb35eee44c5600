/*
 * The reply to an automation upload. Its body is exactly two longs, a global id followed by an id,
 * for 16 bytes in total.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.RecordUploadResponseParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 返回自动化上传信息结果
 */
@SuppressWarnings("WeakerAccess")
public class AutomationUploadResponseMessage extends ByteBufMessage {
    /**
     * Created empty for decoding or supplied by the sender. Either way it is the object returned
     * by getParam.
     */
    private RecordUploadResponseParam recordUploadResponseParam;

    public AutomationUploadResponseMessage(final Packet packet, final Connection connection) {
        super(packet, connection);
        this.recordUploadResponseParam = new RecordUploadResponseParam();
    }

    /**
     * The reply packet comes from the request packet's response(...) with the
     * AUTOMATION_UPLOAD_RESPONSE command. It reuses the request's connection, so the answer
     * travels back over the same link. reqMsg must have both a packet and a connection.
     */
    public AutomationUploadResponseMessage(final BaseMessage reqMsg, final RecordUploadResponseParam param) {
        super(reqMsg.getPacket().response(Command.AUTOMATION_UPLOAD_RESPONSE), reqMsg.getConnection());
        this.recordUploadResponseParam = param;
    }

    @Override
    public void decode(final ByteBuf buf) {
        // The read order, globalId then id, mirrors encode. Swapping either side would mix the two
        // values up.
        recordUploadResponseParam.setGlobalId(decodeLong(buf));
        recordUploadResponseParam.setId(decodeLong(buf));
    }

    @Override
    public void encode(final ByteBuf buf) {
        encodeLong(buf, recordUploadResponseParam.getGlobalId());
        encodeLong(buf, recordUploadResponseParam.getId());
    }

    @Override
    public RecordUploadResponseParam getParam() {
        return this.recordUploadResponseParam;
    }

    @Override
    public String toString() {
        return "AutomationUploadResponseMessage{" +
                "recordUploadResponseParam=" + recordUploadResponseParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
