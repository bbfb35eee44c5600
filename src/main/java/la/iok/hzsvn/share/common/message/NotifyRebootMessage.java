/*
 * Wraps the reboot notification, which has no body. The constructors either wrap a received packet
 * or build a new one for the given connection, optionally reusing a supplied command id.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * To be deprecated.
 * */
@Deprecated
public class NotifyRebootMessage extends BodyEmptyMessage{
    public NotifyRebootMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public NotifyRebootMessage(final Connection connection) {
        super(new Packet(Command.NOTIFY_REBOOT), connection);
    }

    public NotifyRebootMessage(final Connection connection, final short commandId) {
        super(new Packet(Command.NOTIFY_REBOOT, commandId), connection);
    }
}
