package la.iok.hzsvn.lewin.smarthome.common;

/**
 * 服务器参数
 */
public class ServerConfig {
    /** 连接服务器地址 */
    public static final String CLOUD_HOST = "203.0.113.10";
    /** 连接服务器端口 */
    public static final int CONNECTION_SERVER_PORT = 3000;
}
