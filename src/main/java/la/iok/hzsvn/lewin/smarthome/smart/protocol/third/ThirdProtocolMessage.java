/*
 * Base class for messages of the third protocol that carry a ThirdPacket and need helpers to read
 * and write their fields in a ByteBuffer. Numbers are read and written at their fixed width in the
 * buffer's byte order. Byte, string and BCD fields are read with a two-byte length prefix, checked
 * by decodeLength. Subclasses supply decode and encode built from these helpers. The decodeBody
 * and encodeBody hooks from Message do nothing here.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol.third;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.Message;

public abstract class ThirdProtocolMessage implements Message<Byte, ThirdPacket> {
    protected ThirdPacket thirdPacket;

    public ThirdProtocolMessage(ThirdPacket thirdPacket) {
        this.thirdPacket = thirdPacket;
    }

    public byte decodeByte(ByteBuffer buffer) {
        return buffer.get();
    }

    public short decodeShort(ByteBuffer buffer) {
        return buffer.getShort();
    }

    public int decodeInt(ByteBuffer buffer) {
        return buffer.getInt();
    }

    public long decodeLong(ByteBuffer buffer) {
        return buffer.getLong();
    }

    /**
     * Reads the signed two-byte prefix and rejects it before any array is allocated. For example,
     * a prefix of 5 with 3 bytes remaining throws BufferUnderflowException, and so does a negative
     * prefix. The largest accepted length is 32767.
     */
    private static short decodeLength(ByteBuffer buffer) {
        short length = buffer.getShort();
        if(length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }

    /**
     * The prefix counts bytes, not digits. A length of 2 followed by 0x12 0x34 yields "1234".
     */
    public String decodeBCD(ByteBuffer buffer) {
        short length = decodeLength(buffer);
        byte[] buf = new byte[length];
        String[] bytes = new String[length * 2];
        StringBuilder builder = new StringBuilder();
        for(int i = 0;i < length;i ++) {
            buf[i] = buffer.get();
            // each byte holds two decimal digits, high nibble first
            builder.append((buf[i] & 0xFF)/16);
            builder.append((buf[i] & 0xFF)%16);
        }
        return builder.toString();
    }

    public String decodeString(ByteBuffer buffer) {
        short length = decodeLength(buffer);
        byte[] bytes = new byte[length];
        for(int i = 0;i < length;i ++) {
            bytes[i] = buffer.get();
        }
        return new String(bytes);
    }

    /**
     * Returns an empty array when the prefix is 0.
     */
    public byte[] decodeBytes(ByteBuffer buffer) {
        short length = decodeLength(buffer);
        byte[] bytes = new byte[length];
        for(int i = 0;i < length;i ++) {
            bytes[i] = buffer.get();
        }
        return bytes;
    }

    public void encodeByte(ByteBuffer buffer, byte value) {
        buffer.put(value);
    }

    public void encodeShort(ByteBuffer buffer, short value) {
        buffer.putShort(value);
    }

    public void encodeInt(ByteBuffer buffer, int value) {
        buffer.putInt(value);
    }

    public void encodeLong(ByteBuffer buffer, long value) {
        buffer.putLong(value);
    }

    /**
     * Writes the raw bytes with no length prefix, so it is not the inverse of decodeBytes. A null
     * or empty array writes nothing.
     */
    public void encodeBytes(ByteBuffer buffer, byte[] bytes) {
        if(bytes != null && bytes.length > 0) {
            buffer.put(bytes);
        }
    }

    /**
     * Writes a two-byte byte count and then the UTF-8 bytes. A null or empty value writes two zero
     * bytes, which decodeString reads back as an empty string.
     */
    public void encodeString(ByteBuffer buffer, String value) {
        if(value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            if(bytes != null && bytes.length > 0) {
                encodeShort(buffer, (short) bytes.length);
                encodeBytes(buffer, bytes);
            } else {
                encodeBytes(buffer, new byte[]{(byte)0, (byte)0});
            }
        } else {
            encodeBytes(buffer, new byte[]{(byte)0, (byte)0});
        }

    }

    public abstract void decode(ByteBuffer buffer);

    @Override
    public void decodeBody() {

    }

    public abstract void encode(ByteBuffer buffer);

    @Override
    public void encodeBody() {

    }

    @Override
    public ThirdPacket getPacket() {
        return thirdPacket;
    }

    @Override
    public void setPacket(ThirdPacket packet) {
        this.thirdPacket = packet;
    }
}
