/*
 * An automation record sent with the AUTOMATION_UPLOAD command, using the field layout inherited
 * for encode and decode.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 上传自动化信息
 */
@SuppressWarnings("WeakerAccess")
public class AutomationUploadMessage extends AutomationInfoMessage {
    /**
     * The receiving side starts with an empty param so that decode has an object to fill.
     */
    public AutomationUploadMessage(final Packet packet, final Connection connection) {
        super(packet, connection);
        this.automationParam = new AutomationParam();
    }

    /**
     * The connection is null here, and encode() allocates from the connection's channel, so this
     * message cannot be encoded until it has a connection.
     */
    public AutomationUploadMessage(final AutomationParam param) {
        super(new Packet(Command.AUTOMATION_UPLOAD), null);
        this.automationParam = param;
    }

    @Override
    public String toString() {
        return "AutomationUploadMessage{" +
                "automationParam=" + automationParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
