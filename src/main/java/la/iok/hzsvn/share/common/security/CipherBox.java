/*
 * Static helpers for session keys. randomAESKey and randomAESIV each draw 16 fresh bytes from one
 * shared SecureRandom. mixKey combines a client and a server key into a new 16-byte array.
 */
package la.iok.hzsvn.share.common.security;

import java.security.SecureRandom;

/**
 * 会话密钥工具: 随机生成AES密钥和向量, 混合客户端与服务端密钥
 */
public final class CipherBox {
    private static final int AES_KEY_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomAESKey() {
        return random();
    }

    public static byte[] randomAESIV() {
        return random();
    }

    /**
     * 会话密钥 = 客户端密钥与服务端密钥逐字节异或
     */
    public static byte[] mixKey(byte[] clientKey, byte[] serverKey) {
        byte[] key = new byte[AES_KEY_LENGTH];
        for (int i = 0; i < key.length; i++) {
            // Indexes wrap with modulo, so shorter inputs repeat: with an 8-byte server key,
            // result index 9 uses server index 1. Bytes past index 15 of longer inputs are
            // ignored, and an empty array throws ArithmeticException.
            key[i] = (byte) (clientKey[i % clientKey.length] ^ serverKey[i % serverKey.length]);
        }
        return key;
    }

    private static byte[] random() {
        byte[] bytes = new byte[AES_KEY_LENGTH];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
