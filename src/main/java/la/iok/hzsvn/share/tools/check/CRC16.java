/*
 * Stateful checksum: each update folds more bytes into crc. Repeated calls over pieces give the
 * same value as one call over the whole.
 */
package la.iok.hzsvn.share.tools.check;

/**
 * CRC-16/MODBUS校验(初值0xFFFF, 多项式0xA001反序)
 */
public class CRC16 {
    private int crc = 0xFFFF;

    public void update(byte[] bytes) {
        for (byte b : bytes) {
            // Masking stops negative bytes from sign-extending into the upper bits.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
    }

    public int getCrcValue() {
        return crc;
    }
}
