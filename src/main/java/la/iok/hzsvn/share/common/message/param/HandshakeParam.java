/*
 * Carries the client side of a handshake: a key and an IV as raw bytes, the client version, the OS
 * name and version, and a client type byte.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 握手参数
 */
public class HandshakeParam {
    /**
     * Byte arrays are stored and returned as given, so changing one after setting it changes this
     * object's content.
     */
    private byte[] clientKey;
    private byte[] iv;
    private String clientVersion;
    private String osName;
    private String osVersion;
    private byte clientType;

    public byte[] getClientKey() {
        return clientKey;
    }

    public void setClientKey(byte[] clientKey) {
        this.clientKey = clientKey;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public byte getClientType() {
        return clientType;
    }

    public void setClientType(byte clientType) {
        this.clientType = clientType;
    }

    @Override
    public String toString() {
        // The arrays print as type and hash, not as their bytes; the other fields print as stored.
        return "HandshakeParam{" +
                "clientKey=" + clientKey +
                ", iv=" + iv +
                ", clientVersion=" + clientVersion +
                ", osName=" + osName +
                ", osVersion=" + osVersion +
                ", clientType=" + clientType +
                '}';
    }
}
