/*
 * Static RSA helpers. Two parsers turn base64 key text into key objects. encrypt and decrypt split
 * data into chunks sized from the key's modulus, run each chunk through one PKCS#1 cipher and join
 * the outputs. Crypto failures become CryptoException, while key parsing throws the underlying
 * exception.
 */
package la.iok.hzsvn.share.tools.crypto;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA工具类: base64密钥解析, 按块(PKCS1)加解密
 */
public final class RSAUtils {
    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtils() {
    }

    /**
     * 解析PKCS8格式的base64私钥
     */
    public static PrivateKey decodePrivateKey(String key) throws Exception {
        return KeyFactory.getInstance(RSA).generatePrivate(new PKCS8EncodedKeySpec(base64(key)));
    }

    /**
     * 解析X.509格式的base64公钥
     */
    public static PublicKey decodePublicKey(String key) throws Exception {
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(base64(key)));
    }

    public static byte[] encryptByPublicKey(byte[] data, PublicKey key) {
        // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key with a 256-byte block encrypts at
        // most 245 bytes per chunk. 500 bytes become chunks of 245, 245 and 10, giving 768 bytes
        // of output.
        return doFinal(Cipher.ENCRYPT_MODE, data, key, blockSize(key) - 11);
    }

    public static byte[] decryptByPrivateKey(byte[] data, PrivateKey key) {
        // Each ciphertext chunk is exactly one modulus long, so the input must be a multiple of
        // that block, as encryptByPublicKey produces.
        return doFinal(Cipher.DECRYPT_MODE, data, key, blockSize(key));
    }

    private static byte[] base64(String key) {
        // Whitespace, including line breaks in wrapped key text, is removed before decoding.
        return Base64.getDecoder().decode(key.replaceAll("\\s", ""));
    }

    private static int blockSize(Key key) {
        // Rounds bits up to whole bytes, for example 2048 bits gives 256.
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] doFinal(int mode, byte[] data, Key key, int block) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                // doFinal resets the cipher after each chunk, so one init serves every chunk; the
                // last chunk may be shorter than block.
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new CryptoException("RSA加解密出错", e);
        }
    }
}
