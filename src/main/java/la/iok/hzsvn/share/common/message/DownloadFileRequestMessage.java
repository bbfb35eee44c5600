/*
 * Message for the DOWNLOAD_FILE_REQUEST command that adds no fields or codec of its own. All body
 * handling comes from URLFileMessage. The two sending constructors fix the command, and the packet
 * constructor passes a received packet straight through.
 */
package la.iok.hzsvn.share.common.message;

import java.util.Map;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class DownloadFileRequestMessage extends URLFileMessage {

    public DownloadFileRequestMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public DownloadFileRequestMessage(byte type, Map<String, String> map, Connection connection) {
        super(Command.DOWNLOAD_FILE_REQUEST, type, map, connection);
    }

    public DownloadFileRequestMessage(byte type, Connection connection) {
        super(Command.DOWNLOAD_FILE_REQUEST, type, connection);
    }

}
