/*
 * Mutable settings for a TCP client: a client key and IV as byte arrays, version, client type, MAC
 * address, operating system name and version, and a user name. NettyTcpClient stores this object
 * as a Bootstrap attribute under TcpClientChannelHandler.CONFIG_KEY. That way every channel it
 * opens sees this same instance, and later setter calls affect later readers.
 */
package la.iok.hzsvn.share.network.client;

import la.iok.hzsvn.share.client.ClientType;

/**
 * 客户端连接配置
 */
public class ClientConfig {
    /**
     * The array is stored and returned without copying, so writing into it after setClientKey
     * changes the key every later reader sees.
     */
    private byte[] clientKey;
    /**
     * Kept by reference in the same way as clientKey.
     */
    private byte[] iv;
    private String clientVersion;
    /**
     * Not checked here, so it stays null unless set.
     */
    private ClientType clientType;
    private String macAddress;
    private String osName;
    private String osVersion;
    private String userName;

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

    public ClientType getClientType() {
        return clientType;
    }

    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "ClientConfig{" +
                "clientKey=" + clientKey +
                ", iv=" + iv +
                ", clientVersion=" + clientVersion +
                ", clientType=" + clientType +
                ", macAddress=" + macAddress +
                ", osName=" + osName +
                ", osVersion=" + osVersion +
                ", userName=" + userName +
                '}';
    }
}
