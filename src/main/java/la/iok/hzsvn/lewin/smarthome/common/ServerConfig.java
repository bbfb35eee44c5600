/*
 * Fixed cloud host and port, plus a lookup that swaps in the smarthome.host system property when
 * it is set.
 */
package la.iok.hzsvn.lewin.smarthome.common;

/**
 * 服务器参数
 */
public class ServerConfig {
    /** 连接服务器地址 */
    public static final String CLOUD_HOST = "203.0.113.10";
    /** 连接服务器端口 */
    public static final int CONNECTION_SERVER_PORT = 3000;
    /** 设置: 系统属性smarthome.host指定主机时, 云服务器和局域网广播都发往该主机(如本机) */
    private static final String HOST_PROPERTY = "smarthome.host";

    /**
     * 实际使用的主机: 设置了smarthome.host时为它, 否则为defaultHost
     */
    public static String host(String defaultHost) {
        return System.getProperty(HOST_PROPERTY, defaultHost);
    }
}
