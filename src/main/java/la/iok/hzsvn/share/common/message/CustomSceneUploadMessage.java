/*
 * Uploads a custom scene using the inherited body encoding; the param constructor sets the scene
 * to send and attaches no connection.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 上传安心场景记录
 */
public class CustomSceneUploadMessage extends CustomSceneInfoMessage {

    public CustomSceneUploadMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public CustomSceneUploadMessage(CustomSceneParam param) {
        super(new Packet(Command.CUSTOM_SCENE_UPLOAD),null);
        this.customSceneParam = param;
    }
}
