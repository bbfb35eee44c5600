/*
 * Body-less notice that custom scenes have changed; it sends only the command over the given
 * connection, with a command id when one is supplied.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 安心场景更新
 */
@Deprecated
public class CustomSceneUpdatedMessage extends BodyEmptyMessage {

    public CustomSceneUpdatedMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public CustomSceneUpdatedMessage(Connection conn, short commandId) {
        super(new Packet(Command.CUSTOM_SCENE_UPDATED, commandId), conn);
    }

    public CustomSceneUpdatedMessage(Connection conn) {
        super(new Packet(Command.CUSTOM_SCENE_UPDATED), conn);
    }
}
