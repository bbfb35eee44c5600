/*
 * Request for custom scene records that carries no body, only the command; the no-argument form
 * attaches no connection.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 下载安心场景记录请求
 */
@Deprecated
public class CustomSceneDownloadRequestMessage extends BodyEmptyMessage {

    public CustomSceneDownloadRequestMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public CustomSceneDownloadRequestMessage() {
        super(new Packet(Command.CUSTOM_SCENE_DOWNLOAD_REQUEST), null);
    }
}
