/*
 * Formats a byte array as uppercase hexadecimal text, two digits per byte, each followed by a
 * space, for example {0x0A, -1} becomes "0A FF ".
 */
package la.iok.hzsvn.lewin.smarthome.qrcode.service;

public class Bytes2String {

    /**
     * Null or empty input gives the empty string, not null. Otherwise the result always has three
     * characters per byte, including a trailing space after the last pair.
     */
    public static String bytes2string16(byte[] b) {
        if (b != null && b.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (byte aB : b) {
                int v = aB;
                // Java bytes are signed, so -1 becomes 255 here, which makes the high and low
                // nibbles come out as 15 and 15 rather than as negative values.
                if (v < 0) {
                    v += 256;
                }
                // Divides by 16 to split the byte into two digits, for example 0xAB = 171 gives 10
                // and 11, which the branches below turn into "A" and "B".
                int high = v / 16;
                int low = v % 16;
                String ast = String.valueOf(high);
                String cst = String.valueOf(low);
                if (high == 10) {
                    ast = "A";
                } else if (high == 11) {
                    ast = "B";
                } else if (high == 12) {
                    ast = "C";
                } else if (high == 13) {
                    ast = "D";
                } else if (high == 14) {
                    ast = "E";
                } else if (high == 15) {
                    ast = "F";
                } else if (high >= 16) {
                    ast = "0";
                }

                if (low == 10) {
                    cst = "A";
                } else if (low == 11) {
                    cst = "B";
                } else if (low == 12) {
                    cst = "C";
                } else if (low == 13) {
                    cst = "D";
                } else if (low == 14) {
                    cst = "E";
                } else if (low == 15) {
                    cst = "F";
                } else if (low >= 16) {
                    cst = "0";
                }
                sb.append(ast);
                sb.append(cst);
                sb.append(" ");
            }
            return sb.toString();
        }
        return "";
    }

}
