/*
 * One item of a paged automation download reply. The body starts with two shorts, the item's index
 * and the total count, and carries the parent's automation body only when count is above zero. The
 * receiving constructor creates the inherited automationParam so the parent's decode has an object
 * to fill. The sending constructor derives an AUTOMATION_DOWNLOAD_INFO response packet from the
 * request and reuses its connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class AutomationDownloadInfoMessage extends AutomationInfoMessage {
    private int automationIndex;
    private int automationCount;

    public AutomationDownloadInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
        // Without this object the parent's decode would have nothing to write the automation
        // fields into.
        this.automationParam = new AutomationParam();
    }

    public AutomationDownloadInfoMessage(BaseMessage message, AutomationParam automationParam, int automationIndex, int automationCount) {
        super(message.getPacket().response(Command.AUTOMATION_DOWNLOAD_INFO), message.getConnection());
        this.automationParam = automationParam;
        this.automationIndex = automationIndex;
        this.automationCount = automationCount;
    }

    public int getAutomationIndex() {
        return automationIndex;
    }

    public int getAutomationCount() {
        return automationCount;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Both shorts are always present, even when no automation follows.
        automationIndex = NumberUtils.toInt(decodeShort(buf));
        automationCount = NumberUtils.toInt(decodeShort(buf));

        // A count of 0 marks an empty result carrying only the two shorts. This test must match
        // the one in encode, or the two sides disagree on where the body ends.
        if (automationCount > 0) {
            super.decode(buf);
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, automationIndex);
        encodeShort(buf, automationCount);

        if (automationCount > 0) {
            super.encode(buf);
        }
    }

    @Override
    public String toString() {
        return "AutomationDownloadInfoMessage{" +
                "automationIndex=" + automationIndex +
                ", automationCount=" + automationCount +
                ", automationParam=" + automationParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
