/*
 * Implements the byte-array encode and decode of BaseMessage on top of Netty ByteBuf and supplies
 * the field codecs that subclasses use. Strings, times, byte arrays, string arrays and maps all
 * carry a 2-byte length prefix. A zero length stands for both null and empty, so decoding gives
 * null either way. Numbers use ByteBuf's fixed-width big-endian reads and writes. Subclasses
 * implement decode(ByteBuf) and encode(ByteBuf), and they must read fields in exactly the order
 * they write them.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Map;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.datetime.DateTimeUtil;

import static java.lang.System.lineSeparator;
import static la.iok.hzsvn.share.collection.MapUtils.isNotEmpty;
import static la.iok.hzsvn.share.collection.MapUtils.loadFromReader;
import static la.iok.hzsvn.share.number.NumberUtils.toInt;
import static la.iok.hzsvn.share.tools.Constants.UTF_8;
import static la.iok.hzsvn.share.tools.datetime.DateTimeUtil.ofBcdCode;
import static la.iok.hzsvn.share.utils.StringUtils.isNotBlank;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue", "unused"})
public abstract class ByteBufMessage extends BaseMessage {
    public ByteBufMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public ByteBufMessage(final Packet packet) {
        super(packet);
    }

    @Override
    public void decode(final byte[] p) {
        // The array is wrapped rather than copied, so decoding reads the packet's own body bytes.
        decode(Unpooled.wrappedBuffer(p));
    }

    @Override
    public byte[] encode() {
        // The buffer comes from the connection channel's allocator, so encoding needs a connection
        // with a channel. The readable bytes are copied out before the finally block releases the
        // buffer, which means the returned array outlives it.
        ByteBuf buf = this.getConnection().getChannel().alloc().heapBuffer();
        try {
            encode(buf);
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return bytes;
        } finally {
            buf.release();
        }
    }

    // The time is stored as length-prefixed BCD bytes, which decodeTime reverses through
    // ofBcdCode.
    public void encodeTime(final ByteBuf buf, final Date date) {
        encodeBytes(buf, DateTimeUtil.bcdCodeOfTime(date));
    }

    // The string is encoded as UTF-8. For example, "ab" becomes 00 02 61 62, while null and ""
    // both become 00 00.
    public void encodeString(final ByteBuf buf, final String value) {
        encodeBytes(buf, value == null ? null : value.getBytes(UTF_8));
    }

    public void encodeByte(final ByteBuf buf, final byte value) {
        buf.writeByte(value);
    }

    public void encodeByte(final ByteBuf buf, final int value) {
        buf.writeByte(value);
    }

    public void encodeShort(final ByteBuf buf, final short value) {
        buf.writeShort(value);
    }

    public void encodeShort(final ByteBuf buf, final int value) {
        buf.writeShort(value);
    }

    public void encodeInt(final ByteBuf buf, final int value) {
        buf.writeInt(value);
    }

    public void encodeInt(final ByteBuf buf, final long l) {
        buf.writeInt((int) l);
    }

    public void encodeLong(final ByteBuf buf, final long value) {
        buf.writeLong(value);
    }

    // The two-byte length is followed by the bytes. Null and empty arrays both write only 00 00,
    // with no payload.
    public void encodeBytes(final ByteBuf buf, final byte[] value) {
        if (value == null || value.length == 0) {
            buf.writeShort(0);
        } else {
            buf.writeShort(value.length).writeBytes(value);
        }
    }

    public abstract void decode(ByteBuf buf);

    public abstract void encode(ByteBuf buf);

    // A zero-length field gives null instead of a parsed date.
    public Date decodeTime(final ByteBuf buf) {
        final byte[] bytes = decodeBytes(buf);
        if (bytes == null) return null;
        return ofBcdCode(bytes);
    }

    public String decodeString(final ByteBuf buf) {
        final byte[] bytes = decodeBytes(buf);
        if (bytes == null) return null;
        return new String(bytes, UTF_8);
    }

    public String[] decodeStrings(final ByteBuf buf) {
        // A count of zero gives an empty array rather than null. Individual elements may still be
        // null where an empty string was written.
        final int size = toInt(decodeShort(buf));
        if (size > 0) {
            final String[] texts = new String[size];
            for (int i = 0; i < size; i++) {
                texts[i] = decodeString(buf);
            }
            return texts;
        }
        return new String[0];
    }

    public void encodeStrings(final ByteBuf buf, final String[] texts) {
        // A null array is written as count 0, so it decodes back as an empty array.
        final int size = texts == null ? 0 : texts.length;
        encodeShort(buf, size);
        for (int i = 0; i < size; i++) {
            encodeString(buf, texts[i]);
        }
    }

    public byte[] decodeBytes(final ByteBuf buf) {
        // The length prefix is read first. A zero length consumes only those two bytes and yields
        // null.
        final int size = toInt(buf.readShort());
        if (size == 0) return null;
        final byte[] bytes = new byte[size];
        buf.readBytes(bytes);
        return bytes;
    }

    /**
     * 如果成功读出一段数据，返回ByteBuf，否则返回null
     */
    public ByteBuf decodeByteBuf(final ByteBuf in) {
        // With fewer than two readable bytes this returns null instead of throwing.
        if (in.readableBytes() < Short.BYTES) return null;
        final int size = toInt(in.readShort());
        // readBytes(size) returns a newly allocated buffer holding the copied bytes, and that
        // buffer is the caller's to release.
        return size <= 0 ? null : in.readBytes(size);
    }

    /**
     * 将src的可读区域写入buf，src切换读索引到读出的最后一个有效值
     */
    public void encodeByteBuf(final ByteBuf buf, final ByteBuf src) {
        // writeBytes(src) moves src's reader index past every byte it writes, so src has nothing
        // readable left afterwards.
        int size = src == null ? 0 : src.readableBytes();
        encodeShort(buf, size);
        if (size > 0) {
            buf.writeBytes(src);
        }
    }

    public byte decodeByte(final ByteBuf buf) {
        return buf.readByte();
    }

    public short decodeShort(final ByteBuf buf) {
        return buf.readShort();
    }

    public int decodeInt(final ByteBuf buf) {
        return buf.readInt();
    }

    public long decodeLong(final ByteBuf buf) {
        return buf.readLong();
    }

    public Map<String, String> decodeMap(final ByteBuf buf) {
        final String text = decodeString(buf);
        // The text is parsed as key=value lines by loadFromReader. Blank or absent text returns
        // null.
        if (isNotBlank(text)) {
            try {
                return loadFromReader(new StringReader(text));
            } catch (IOException e) {
                // Read errors are reported through DECODE_PARAM_ERROR. If that call returns, the
                // method falls through and returns null.
                ErrorCode.DECODE_PARAM_ERROR.fail();
            }
        }
        return null;
    }

    public void encodeMap(final ByteBuf buf, final Map<String, String> map) {
        final String text;
        // Entries with blank values are dropped. For example, {a=1, b=" "} encodes as "a=1" plus
        // the line separator. An empty or null map is written as the zero-length null string.
        if (isNotEmpty(map)) {
            final StringBuilder sb = new StringBuilder();
            for (final String key : map.keySet()) {
                final String value = map.get(key);
                if (isNotBlank(value)) {
                    sb.append(key).append("=").append(value);
                    sb.append(lineSeparator());
                }
            }
            text = sb.toString();
        } else {
            text = null;
        }
        encodeString(buf, text);
    }
}
