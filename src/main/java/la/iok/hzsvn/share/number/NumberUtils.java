/*
 * Static number helpers. They parse strings leniently (with a default value, or by skipping bad
 * tokens), convert ints and longs to and from byte arrays in little- or big-endian order, test and
 * change single bits, and widen signed values to unsigned. The byte-array methods do no bounds
 * checks of their own: the array must hold 4 or 8 bytes from the start index, or Java throws
 * ArrayIndexOutOfBoundsException.
 */
package la.iok.hzsvn.share.number;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.utils.StringUtils;

/**
 * Number helper
 *
 *
`byteArrayToIntLittleEndian
`byteArrayToLongLittleEndian
`clearBit
`highByte
`intArrayToByteArray
`intToByteArrayBigEndian
`intToByteArrayLittleEndian
`isPowerOfTwo
`lowByte
`round
`setBit
`toInt
`toLong
 *
 */
public class NumberUtils {

    /**
     * Parse a string to int without exceptions
     *
     * @param value        The string value to convert
     * @param defaultValue The value to return if the conversion fails
     * @return If the conversion succeeds, the numerical value of value, otherwise default.
     */
    public static int toInt(String value, int defaultValue) {
        try {
            // A null value also throws NumberFormatException here, so it yields defaultValue.
            return Integer.parseInt(value); // returns primitive
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * Parse a string to long without exceptions
     *
     * @param value        The string value to convert
     * @param defaultValue The value to return if the conversion fails
     * @return If the conversion succeeds, the numerical value of value, otherwise default.
     */
    public static long toLong(String value, long defaultValue) {
        try {
            // As with toInt, null or malformed text returns defaultValue.
            return Long.parseLong(value); // returns primitive
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * convert to long list from string,default separator ";".
     */
    public static List<Long> toLongs(String legalLongNumberArrayString, String separator) {

        if (StringUtils.isBlank(legalLongNumberArrayString)) {
            return null;
        }

        // Malformed tokens are printed and skipped, so the list can be shorter than the token
        // count: "1;x;3" gives [1, 3]. Tokens are not trimmed, so " 2" is also skipped.
        String[] longString = legalLongNumberArrayString.split(separator == null ? ";" : separator);
        List<Long> ret = new ArrayList<>(longString.length);
        for (String one : longString
                ) {
            try {
                ret.add(Long.parseLong(one));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     *
     * uses "," as separator.
     */
    public static List<Long> toLongs(String legalLongNumberArrayString) {
        // This overload passes ",", so the ";" default of the two-argument form applies only when
        // null is passed there.
        return toLongs(legalLongNumberArrayString, ",");
    }

    /**
     * convert to int list from string like "1;2;3", default separator ";".
     */
    public static List<Integer> toInts(String legalIntNumberArrayString, String separator) {

        if (StringUtils.isBlank(legalIntNumberArrayString)) {
            return null;
        }

        // As in toLongs, bad or untrimmed tokens are printed and dropped rather than failing the
        // whole list.
        String[] intStrings = legalIntNumberArrayString.split(separator == null ? ";" : separator);
        List<Integer> ret = new ArrayList<>(intStrings.length);
        for (String one : intStrings
                ) {
            try {
                ret.add(Integer.parseInt(one));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static int byteArrayToIntLittleEndian(byte[] array, int startIndex) {
        // The byte at startIndex is least significant, so {0x01,0x02,0x03,0x04} gives 0x04030201.
        // Masking with 0xFF stops negative bytes from sign-extending.
        int b1 = (array[startIndex + 3] & 0xFF) << 24;
        int b2 = (array[startIndex + 2] & 0xFF) << 16;
        int b3 = (array[startIndex + 1] & 0xFF) << 8;
        int b4 = (array[startIndex] & 0xFF);
        return b1 | b2 | b3 | b4;
    }

    public static int byteArrayToIntLittleEndian(byte[] b) {
        return byteArrayToIntLittleEndian(b, 0);
    }

    public static long byteArrayToLongLittleEndian(byte[] b, int startIndex) {

        // The cast to long comes before the shift, because an int shift of 32 or more uses the
        // count mod 32. The top four bytes would otherwise land in the wrong place.
        long b1 = (long) (b[startIndex + 7] & 0xFF) << 56;
        long b2 = (long) (b[startIndex + 6] & 0xFF) << 48;
        long b3 = (long) (b[startIndex + 5] & 0xFF) << 40;
        long b4 = (long) (b[startIndex + 4] & 0xFF) << 32;
        // The cast is also needed for the 24-bit shift: an int with byte 0x80 or above shifted by
        // 24 turns negative and would sign-extend into the upper 32 bits. Shifts of 16 or less
        // stay positive as ints.
        long b5 = (long) (b[startIndex + 3] & 0xFF) << 24;
        long b6 = (b[startIndex + 2] & 0xFF) << 16;
        long b7 = (b[startIndex + 1] & 0xFF) << 8;
        long b8 = (b[startIndex] & 0xFF);

        return b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8;
    }

    /**
     * Reads the first four bytes with index 0 most significant: {1,2,3,4} gives 0x01020304.
     */
    public static int byteArrayToIntBigEndian(byte[] array) {
        int b1 = (array[0] & 0xFF) << 24;
        int b2 = (array[1] & 0xFF) << 16;
        int b3 = (array[2] & 0xFF) << 8;
        int b4 = (array[3] & 0xFF);
        return b1 | b2 | b3 | b4;
    }

    public static void writeIntToByteArrayLittleEndian(int integer, byte[] byteArray) {
        copyIntToByteArrayLittleEndian(integer, byteArray, 0);
    }

    public static void copyIntToByteArrayLittleEndian(int integer, byte[] byteArray, int offset) {
        // The least significant byte goes at offset, so 0x01020304 writes 04 03 02 01. Indexes
        // offset through offset+3 must exist.
        byteArray[offset + 0] = (byte) ((integer >> (0 * 8)) & 0xFF);
        byteArray[offset + 1] = (byte) ((integer >> (1 * 8)) & 0xFF);
        byteArray[offset + 2] = (byte) ((integer >> (2 * 8)) & 0xFF);
        byteArray[offset + 3] = (byte) ((integer >> (3 * 8)) & 0xFF);
    }

    public static void writeLongToByteArrayLittleEndian(long longValue, byte[] byteArray, int offset) {
        // Eight bytes, least significant first, written from offset through offset+7.
        byteArray[offset + 0] = (byte) ((longValue >> (0 * 8)) & 0xFF);
        byteArray[offset + 1] = (byte) ((longValue >> (1 * 8)) & 0xFF);
        byteArray[offset + 2] = (byte) ((longValue >> (2 * 8)) & 0xFF);
        byteArray[offset + 3] = (byte) ((longValue >> (3 * 8)) & 0xFF);
        byteArray[offset + 4] = (byte) ((longValue >> (4 * 8)) & 0xFF);
        byteArray[offset + 5] = (byte) ((longValue >> (5 * 8)) & 0xFF);
        byteArray[offset + 6] = (byte) ((longValue >> (6 * 8)) & 0xFF);
        byteArray[offset + 7] = (byte) ((longValue >> (7 * 8)) & 0xFF);
    }

    public static byte[] intArrayToByteArray(int[] intArray) {
        if (intArray == null) {
            return null;
        }
        byte[] result = new byte[intArray.length];

        for (int i = 0; i < intArray.length; i++) {
            // Each int keeps only its low 8 bits: 255 becomes -1 and 256 becomes 0.
            result[i] = (byte) intArray[i];
        }
        return result;
    }

    public static int round(int value, int multiple) {
        // A remainder at or above half of multiple rounds up, otherwise down. With multiple 5: 17
        // has remainder 2 (half is 2) and gives 20, while 16 gives 15. A multiple of 0 throws
        // ArithmeticException.
        int moduloHalf = multiple / 2;
        int moduloResult = value % multiple;

        return moduloResult >= moduloHalf ? value + (multiple - moduloResult) : value - moduloResult; // "normal" round behavior
    }

    public static boolean bitIsSet(byte value, int bitPos) {
        // bitPos 0 is the least significant bit; setBit and clearBit use the same numbering.
        return (value & (1 << bitPos)) != 0;
    }

    public static byte clearBit(byte value, int bitPos) {
        return (byte) (value & ~(1 << bitPos));
    }

    public static byte highByte(int value) {
        // Narrowing to short first keeps bits 8–15: 0x1234 gives 0x12, and 0x12345 becomes short
        // 0x2345 and gives 0x23.
        return (byte) (((short) value) >> 8 & 0xFF);
    }

    public static byte[] intToByteArrayBigEndian(int integer) {
        byte[] bytes = new byte[4];
        // Index 0 gets the most significant byte: 0x01020304 gives {1,2,3,4}.
        bytes[3] = (byte) ((integer >> (0 * 8)) & 0xFF);
        bytes[2] = (byte) ((integer >> (1 * 8)) & 0xFF);
        bytes[1] = (byte) ((integer >> (2 * 8)) & 0xFF);
        bytes[0] = (byte) ((integer >> (3 * 8)) & 0xFF);
        return bytes;
    }

    public static byte[] intToByteArrayLittleEndian(int integer) {
        byte[] bytes = new byte[4];
        // Index 0 gets the least significant byte: 0x01020304 gives {4,3,2,1}.
        bytes[0] = (byte) ((integer >> (0 * 8)) & 0xFF);
        bytes[1] = (byte) ((integer >> (1 * 8)) & 0xFF);
        bytes[2] = (byte) ((integer >> (2 * 8)) & 0xFF);
        bytes[3] = (byte) ((integer >> (3 * 8)) & 0xFF);
        return bytes;
    }

    /**
     * 255 = 11111111
     * 255 & -255 = 1
     * 7 = 00000111
     * 7 & -7 = 1
     * 64 = 01000000
     * 64 & -64 = 64
     * 48 = 00110000
     * 48 & -48 = 16
     * 5 = 00000101
     * 5 & -5 = 1
     * 6 = 00000110
     * 6 & -6 = 2
     * 48 = 00110000
     * 48 & -48 = 16
     * 49 = 00110001
     * 49 & -49 = 1
     * 50 = 00110010
     * 50 & -50 = 2
     */
    public static boolean isPowerOfTwo(int x) {
        // The guard excludes zero, negatives and Integer.MIN_VALUE, for which x & -x would equal
        // x.
        if (x <= 0) {
            return false;
        }
        // x & -x isolates the lowest set bit, so it equals x only when exactly one bit is set: 64
        // passes, 48 gives 16 and fails.
        return ((x & -x) == x);
    }

    public static byte lowByte(int value) {
        // Keeps bits 0–7 only: 0x1234 gives 0x34.
        return (byte) value;
    }

    public static byte setBit(byte value, int bitPos) {
        return (byte) (value | (1 << bitPos));
    }

    public static int toInt(byte value) {
        // Unsigned widening: (byte) -1 gives 255, (short) -1 gives 65535, and in toLong an int of
        // -1 gives 4294967295.
        return value & 0xFF;
    }

    public static int toInt(short value) {
        return value & 0xFFFF;
    }

    public static long toLong(int value) {
        return value & 0xFFFFFFFFl;
    }


}
