/*
 * Keeps the RSA keys as strings and builds a new RsaCipher from them on each call to create. Each
 * non-blank key is decoded. At least one key must decode, and failures are wrapped in
 * CryptoException.
 */
package la.iok.hzsvn.share.common.security;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import la.iok.hzsvn.share.api.connection.Cipher;
import la.iok.hzsvn.share.api.connection.CipherHolder;
import la.iok.hzsvn.share.tools.crypto.CryptoException;
import la.iok.hzsvn.share.tools.crypto.RSAUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * RSA加密解密的方式
 */
public class RsaCipherHolder implements CipherHolder {
    /**
     * rsa私钥
     */
    private String privateKey;
    /**
     * rsa公钥
     */
    private String publicKey;

    /**
     * @param privateKey 私钥
     * @param publicKey  公钥
     */
    public RsaCipherHolder(String privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    public Cipher create() {
        RSAPrivateKey realPrivateKey = null;
        RSAPublicKey realPublicKey = null;
        try {
            // A null or blank key is skipped and that side stays null, so the cipher gets only the
            // key it was given.
            if (StringUtils.isNotBlank(this.privateKey)) {
                // A decoded key that is not an RSA private key fails the cast; the catch below
                // wraps that failure too.
                realPrivateKey = (RSAPrivateKey) RSAUtils.decodePrivateKey(this.privateKey);
            }
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new CryptoException("解析私钥出错", e);
        }

        try {
            if (StringUtils.isNotBlank(this.publicKey)) {
                realPublicKey = (RSAPublicKey) RSAUtils.decodePublicKey(this.publicKey);
            }
        } catch (Exception e) {
            throw new CryptoException("解析公钥出错", e);
        }

        // The check runs only after both keys have been tried, so a decode error is reported
        // before a missing key.
        if (realPrivateKey == null && realPublicKey == null) {
            throw new CryptoException("公私钥不能同时为null");
        }

        // The keys are decoded again on each call, and no cipher is cached.
        return new RsaCipher(realPrivateKey, realPublicKey);
    }
}
