package la.iok.hzsvn.lewin.smarthome.client;

/**
 * 客户端配置信息
 */
public class Client {
    /** app名称 */
    public static final String APP_NAME = "Example Home";

    /** 开发商 */
    public static final String APP_DEVELOPER = "Example Tech Ltd.";

    /** 客户端类型 */
    public static final String CLIENT_TYPE = "RH";
}
