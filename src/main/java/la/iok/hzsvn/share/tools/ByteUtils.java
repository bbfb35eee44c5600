/*
 * Converts between Java integers and big-endian byte arrays through Netty buffers, and writes
 * repeated fill bytes.
 */
package la.iok.hzsvn.share.tools;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import la.iok.hzsvn.share.number.ByteArrayUtils;

public class ByteUtils {

    /**
     * writeByte keeps only the low 8 bits of value, so 0x1FF writes 0xFF, size times.
     */
    public static void append(ByteBuf buf, int value, int size) {
        for (int i = 0; i < size; i++) {
            buf.writeByte(value);
        }
    }

    public static byte[] toBytes(short val) {
        ByteBuf buf = Unpooled.buffer(2);
        buf.writeShort(val);
        // array() returns the heap buffer's backing array, which holds 2 bytes with the high byte
        // first.
        return buf.array();
    }

    public static byte[] toBytes(int val) {
        ByteBuf buf = Unpooled.buffer(4);
        buf.writeInt(val);
        return buf.array();
    }

    public static int toInt(byte[] bytes) {
        // Reads only the first four bytes, big-endian; fewer than four throws
        // IndexOutOfBoundsException.
        return Unpooled.wrappedBuffer(bytes).readInt();
    }

    /**
     * @description 字节数组转为16进制的字符字符串
     */
    @Deprecated
    public static String toHexString(byte[] bytes) {
        return ByteArrayUtils.toHexString(bytes);
    }

}
