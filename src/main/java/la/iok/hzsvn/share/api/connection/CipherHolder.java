package la.iok.hzsvn.share.api.connection;

/**
 * 加解密算法持有接口
 */
public interface CipherHolder {
    /**
     * 创建加解密算法对象
     */
    Cipher create();
}
