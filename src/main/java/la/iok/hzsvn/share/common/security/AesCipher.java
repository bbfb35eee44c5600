/*
 * Implements Cipher with AES in CBC mode. The constructor fixes one key and one IV. encrypt and
 * decrypt both go through doFinal, which builds a fresh JCE cipher on every call.
 */
package la.iok.hzsvn.share.common.security;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import la.iok.hzsvn.share.api.connection.Cipher;

/**
 * AES加解密(AES/CBC/PKCS5Padding), 失败时返回空数组
 */
public class AesCipher implements Cipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * The arrays are only wrapped here. Lengths are first checked when doFinal calls init: AES
     * needs a 16-byte IV and a 16, 24 or 32-byte key.
     */
    public AesCipher(byte[] key, byte[] iv) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(iv);
    }

    @Override
    public byte[] encrypt(byte[] src) {
        return doFinal(javax.crypto.Cipher.ENCRYPT_MODE, src);
    }

    @Override
    public byte[] decrypt(byte[] src) {
        return doFinal(javax.crypto.Cipher.DECRYPT_MODE, src);
    }

    private byte[] doFinal(int mode, byte[] src) {
        try {
            // A new instance per call means no Cipher state is shared between calls or threads.
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, iv);
            return cipher.doFinal(src);
        } catch (Exception e) {
            // Any exception ends here, such as bad padding on decrypt or an invalid key length
            // raised by init.
            return new byte[0];
        }
    }
}
