/*
 * A deprecated message for the AUTOMATION_UPDATED command with no body. It either wraps a received
 * packet or builds a new one.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

@SuppressWarnings("WeakerAccess")
@Deprecated
public class AutomationUpdatedMessage extends BodyEmptyMessage {
    public AutomationUpdatedMessage(final Packet packet, final Connection connection) {
        super(packet, connection);
    }

    /**
     * seq fills the packet's command-id slot, so a reply can carry the sequence number of the
     * message it answers.
     */
    public AutomationUpdatedMessage(final Connection connection, final short seq) {
        super(new Packet(Command.AUTOMATION_UPDATED, seq), connection);
    }

    public AutomationUpdatedMessage(final Connection connection) {
        super(new Packet(Command.AUTOMATION_UPDATED), connection);
    }
}
