package la.iok.hzsvn.share.api.connection;

/**
 * 加解密算法接口
 */
public interface Cipher {
    /**
     * 加密方法
     */
    byte[] encrypt(byte[] src);


    /**
     * 解密方法
     */
    byte[] decrypt(byte[] src);
}
