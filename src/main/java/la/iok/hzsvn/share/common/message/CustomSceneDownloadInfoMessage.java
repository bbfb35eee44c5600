/*
 * Delivers one custom scene out of a sequence, putting its position and the total count as two
 * shorts in front of the inherited scene body. The body is written and read only when the count is
 * positive, so with a count of 0 the message is just the two shorts. Replies are built from a
 * request through the packet's response method and reuse its connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 按序下载安心场景记录
 */
public class CustomSceneDownloadInfoMessage extends CustomSceneInfoMessage {

    private int customSceneIndex;
    private int customSceneCount;

    public CustomSceneDownloadInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public CustomSceneDownloadInfoMessage(BaseMessage msg, CustomSceneParam param, int index, int count) {
        super(msg.getPacket().response(Command.CUSTOM_SCENE_DOWNLOAD_INFO), msg.getConnection());
        this.customSceneParam = param;
        this.customSceneIndex = index;
        this.customSceneCount = count;
    }

    public int getCustomSceneIndex() {
        return customSceneIndex;
    }

    public int getCustomSceneCount() {
        return customSceneCount;
    }

    @Override
    public void decode(ByteBuf buf) {
        customSceneIndex = NumberUtils.toInt(decodeShort(buf));
        customSceneCount = NumberUtils.toInt(decodeShort(buf));
        // With a count of 0 no body is read, and the inherited customSceneParam keeps its default
        // empty value.
        if (customSceneCount > 0) {
            super.decode(buf);
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, customSceneIndex);
        encodeShort(buf, customSceneCount);
        // Must mirror decode's check so both sides agree on whether a scene body follows the two
        // shorts.
        if (customSceneCount > 0) {
            super.encode(buf);
        }
    }

    @Override
    public String toString() {
        return "CustomSceneDownloadInfoMessage{" +
                "customSceneIndex=" + customSceneIndex +
                ", customSceneCount=" + customSceneCount +
                ", customSceneParam=" + customSceneParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
