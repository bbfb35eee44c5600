/*
 * Carries a URL file request made of a one-byte type and a string-to-string parameter map, for
 * example a plugin id under PARAM_KEY_PLUGIN_ID. The caller supplies the command, so one class
 * serves several commands. decode reads the type byte and then the map, encode writes them in the
 * same order, and each type predicate compares the stored byte with one TYPE constant.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLFileMessage extends ByteBufMessage {
    private static final Logger logger = LoggerFactory.getLogger(URLFileMessage.class);

    /**
     * Type codes as they appear on the wire; the values 4 to 6 have no constant here, so a decoded
     * type with one of those values matches none of the predicates.
     */
    public static final byte TYPE_CONTROL_POINT = 1;
    public static final byte TYPE_ZONE_DEVICE = 2;
    public static final byte TYPE_PLUGIN = 3;
    public static final byte TYPE_PRIVACY = 7;
    public static final String PARAM_KEY_PLUGIN_ID = "pluginId";

    private byte type;

    /**
     * Starts as an empty map, so getParam(String) works before decode; the four-argument
     * constructor replaces it with the caller's map.
     */
    private Map<String, String> param = new HashMap<String, String>();

    public URLFileMessage(Command command, byte type, Connection connection) {
        super(new Packet(command), connection);
        this.type = type;
    }

    public URLFileMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public URLFileMessage(Command command, byte type,
                          Map<String, String> param, Connection connection) {
        super(new Packet(command), connection);
        this.type = type;
        this.param = param;
    }

    public byte getType() {
        return type;
    }

    @Override
    public Map<String, String> getParam() {
        return param;
    }

    /**
     * Returns null when the key is absent from the map.
     */
    public String getParam(String key) {
        return this.param.get(key);
    }

    @Override
    public void decode(ByteBuf buf) {
        this.type = decodeByte(buf);
        Map<String, String> paramMap = decodeMap(buf);
        // When decodeMap yields null, the current map is kept, which for a freshly received
        // message is the empty one.
        if (paramMap != null) {
            this.param = paramMap;
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeByte(buf, this.type);
        encodeMap(buf, this.param);
    }

    @Override
    public String toString() {
        return "URLFileMessage{" +
                "type=" + type +
                ", param='" + param + '\'' +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }

    public boolean typeControlPoint() {
        return type == TYPE_CONTROL_POINT;
    }

    public boolean typeZoneDevice() {
        return type == TYPE_ZONE_DEVICE;
    }

    public boolean typePlugin() {
        return type == TYPE_PLUGIN;
    }

    public boolean typePrivacy() {
        return type == TYPE_PRIVACY;
    }
}
