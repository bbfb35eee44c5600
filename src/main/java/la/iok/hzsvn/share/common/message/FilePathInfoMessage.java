/*
 * FILE_PATH_INFO message that extends the URLFileMessage body with a trailing url string. Both
 * decode and encode run the parent codec first and then handle the url, so on the wire the url
 * always follows the parent's fields.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

public class FilePathInfoMessage extends URLFileMessage {
    /**
     * Null until it is set by a sending constructor or by decode.
     */
    private String url;

    public FilePathInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public FilePathInfoMessage(String url, byte type, Connection connection) {
        super(Command.FILE_PATH_INFO, type, connection);
        this.url = url;
    }

    public FilePathInfoMessage(String url, byte type, Map<String, String> map, Connection connection) {
        super(Command.FILE_PATH_INFO, type, map, connection);
        this.url = url;
    }

    @Override
    public void decode(ByteBuf bb) {
        super.decode(bb);
        this.url = decodeString(bb);
    }

    @Override
    public void encode(ByteBuf bb) {
        super.encode(bb);
        // A blank url is rejected under CONTROL_POINT_URL_EMPTY_ERROR, but only after the parent
        // fields are already in bb. Decode makes no such check.
        ErrorCode.CONTROL_POINT_URL_EMPTY_ERROR.assertNotBlank(url);
        encodeString(bb, url);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "FilePathInfoMessage{url='" + url + "', packet=" + packet + ", connection=" + connection
                + "}";
    }

}
