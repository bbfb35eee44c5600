/*
 * Static helpers that compare byte arrays, parse separated number strings into bytes, and render
 * bytes as uppercase hex. fromString splits the input, drops blank tokens through removeBlank,
 * then parses each remaining token in the given radix and narrows it to a byte.
 */
package la.iok.hzsvn.share.number;

import la.iok.hzsvn.share.utils.StringUtils;

/**
 * Utility methods for working with byte arrays.
 */
public final class ByteArrayUtils {

    private static final char[] hexCode = "0123456789ABCDEF".toCharArray();

    /**
     * The same reference or two nulls count as equal, a single null is unequal, and otherwise
     * lengths and then each byte are compared.
     */
    public static boolean equals(byte[] source, byte[] dest) {
        if (source == dest) {
            return true;
        }

        if (source == null || dest == null) {
            return false;
        }

        if (source.length != dest.length) {
            return false;
        }

        for (int i = 0; i < source.length; i++) {
            if (source[i] != dest[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * convert hex string to byte[],default separator with space.
     * <pre>
     * hex string should only contain 0-9 a-f A-F ...
     * </pre>
     */
    public static byte[] fromString(String hex) {
        return fromString(hex, " ", 16);
    }

    public static byte[] fromString(String numberString, String separator, int radix) {
        if (StringUtils.isBlank(numberString)) {
            return null;
        }
        String[] numberStringArray = removeBlank(numberString.split(separator == null ? " " : separator));
        byte[] ret = new byte[numberStringArray.length];
        try {
            for (int i = 0; i < numberStringArray.length; i++) {
                // The cast keeps only the low 8 bits: "FF" parses to 255 and becomes -1, and "1FF"
                // (511) also becomes -1.
                ret[i] = (byte) Integer.parseInt(numberStringArray[i], radix);
            }
        } catch (Exception e) {
            // A single bad token makes the whole result null rather than returning a partial
            // array.
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    /**
     * Returns the input itself when it is null, empty or has no blank entries, and null when every
     * entry is blank. Otherwise it returns a new array of the non-blank entries in their original
     * order.
     */
    public static String[] removeBlank(String[] stringArray) {
        if (stringArray == null || stringArray.length == 0) {
            return stringArray;
        }
        int blankCount = stringArray.length;
        for (int i = 0; i < stringArray.length; i++) {
            if (StringUtils.isBlank(stringArray[i])) {
                blankCount--;
            }
        }

        if (blankCount <= 0) {
            return null;
        }

        if (blankCount == stringArray.length) {
            return stringArray;
        }
        String[] ret = new String[blankCount];
        int index = 0;
        for (String one : stringArray
                ) {
            if (StringUtils.isNotBlank(one)) {
                ret[index++] = one;
            }
        }

        return ret;
    }

    /**
     * convert byte[] to hex string,each byte has 2 char.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte oneByte : bytes
                ) {
            // The shift sign-extends a negative byte, so the mask keeps only the high nibble: -1
            // (0xFF) gives "FF", and 0x0A gives "0A".
            stringBuilder.append(hexCode[(oneByte >> 4) & 0xF]);
            stringBuilder.append(hexCode[(oneByte & 0x0F)]);
        }

        return stringBuilder.toString();
    }

    /**
     * convert byte[] to hex string,each byte has 2 char+separator.
     */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        if (separator == null) {
            separator = "";
        }
        for (byte oneByte : bytes
                ) {
            stringBuilder.append(hexCode[(oneByte >> 4) & 0xF]);
            stringBuilder.append(hexCode[(oneByte & 0x0F)]);
            stringBuilder.append(separator);
        }

        // trim removes the trailing separator only if it is whitespace: a space gives "0A FF", but
        // "," leaves "0A,FF,".
        return stringBuilder.toString().trim();
    }
}
