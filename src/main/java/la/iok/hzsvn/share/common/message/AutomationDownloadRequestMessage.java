/*
 * Deprecated request with an empty body for downloading automations. The no-argument constructor
 * builds an outgoing AUTOMATION_DOWNLOAD_REQUEST packet with no connection yet, and the other
 * wraps a received packet.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 下载场景请求信息类<br />
 */
@Deprecated
public class AutomationDownloadRequestMessage extends BodyEmptyMessage {
    public AutomationDownloadRequestMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public AutomationDownloadRequestMessage() {
        super(new Packet(Command.AUTOMATION_DOWNLOAD_REQUEST), null);
    }
}
