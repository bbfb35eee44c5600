package la.iok.hzsvn.share.common.security;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import la.iok.hzsvn.share.api.connection.Cipher;
import la.iok.hzsvn.share.tools.crypto.RSAUtils;

/**
 * RSA加密解密的方式
 */
public class RsaCipher implements Cipher {
    /**
     * Either key may be null; decrypt needs the private key and encrypt the public key.
     */
    private final RSAPrivateKey privateKey;
    private final RSAPublicKey publicKey;

    /**
     * @param privateKey 私钥
     * @param publicKey  公钥
     */
    public RsaCipher(RSAPrivateKey privateKey, RSAPublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return RSAUtils.decryptByPrivateKey(data, privateKey);
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return RSAUtils.encryptByPublicKey(data, publicKey);
    }

    @Override
    public String toString() {
        // Prints the encoded public key bytes as a string and masks the private key; an empty string marks a missing key.
        return "RsaCipher [privateKey=" + (privateKey != null ? "******" : "")
                + ", publicKey=" + (publicKey != null ? new String(publicKey.getEncoded()) : "") + "]";
    }
}
