/*
 * Shared settings for heartbeat timing, reconnection, ports, field lengths and Netty buffer sizes.
 * As interface fields they are implicitly public, static and final.
 */
package la.iok.hzsvn.share.tools;

import java.nio.charset.Charset;

/**
 * For constant
 * 
 */
public interface Constants {

    /**
     * 系统启动得时候是否开启安全设置
     */
    boolean SECURITY = true;
    /**
     * 是否开启心跳
     */
    boolean ENABLE_HEART_BEAT = true;
    /**
     * 开启心跳时采用最大的心跳时间设定
     */
    int MAX_HEART_BEAT = 3 * 60 * 1000;
    /**
     * 每次心跳时间
     */
    int HEART_BEAT_INTERVAL = MAX_HEART_BEAT / 60;
    /**
     * 允许超时未响应的次数
     */
    int MAX_HB_TIMEOUT_TIMES = 2;
    /**
     * 会话超时时间（毫秒）
     */
    int sessionTimeoutMinis = HEART_BEAT_INTERVAL;
    /**
     * 网络断线自动重连
     */
    int RECONNECT_DELAY_MINIS = 1 * 10 * 1000;

    /**
     * Utils.useNettyEpoll returns its own literal false rather than reading this field.
     */
    boolean USE_NETTY_EPOLL = false;

    /**
     * netty使用的字符集
     */
    Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * 用于终端验证的公钥
     */
    String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8ROMPVunUOjEp04fFGM4av+tu\n7Yo5O1DXuoVEFSmHwkmN0eqh9obIUhzlZ4vr2SCxWlf+wBg0sUODdnf2lAM2NegX\nfUNUErLmsTbAfYVcS/wgk5KVzSw/KHJx2NkgE25T8giXUrmHmralrSptSAEjEWs0\n5QqR0JlJoiK+h0y8oQIDAQAB";
    /**
     * gw 默认端口
     */
    int GATEWAY_TCP_PORT = 11000;

    /**
     * 设备与网关的TCP通信端口
     */
    int GATEWAY_SERVER_PORT = 10000;

    /**
     * 手机与手机的UDP通信端口
     */
    int PHONE_UDP_SERVER_PORT = GATEWAY_SERVER_PORT + 1;
    /**
     * default pattern
     */
    String DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * datetime length
     */
    int DATETIME_LEN = 7;
    /**
     * user password length
     */
    int USER_PWD_LEN = 8;
    /**
     * 操作结果
     */
    int OP_RESULT_LEN = 2;
    /**
     * 端口号长度
     */
    int PORT_LEN = 2;

    /**
     * Five minutes in milliseconds (300000). This is far longer than sessionTimeoutMinis, which
     * equals HEART_BEAT_INTERVAL: 180000 / 60 = 3000 ms.
     */
    int backgroundSessionTimeoutMinis = 5 * 60 * 1000;

    String PROTOCOL_3th = "third";
    String PROTOCOL_CONTROL_POINT = "controlPoint";

    /**
     * Receive sizes per server kind, in bytes: 32 * 1024 = 32768 for the connect server.
     */
    interface RECEIVE_BUFFER {
        int gateway_server = 0;
        int CONNECT_SERVER = 32 * 1024;
    }

    /**
     * Send sizes mirror the receive sizes: 32768 bytes for the connect server.
     */
    interface SendBuffer {
        int gateway_server = 0;
        int CONNECT_SERVER = 32 * 1024;
    }

    /**
     * High and low marks in bytes, 65536 and 32768. For a Netty write-buffer water mark, low must
     * not exceed high.
     */
    interface write_buffer_water_mark {
        // 64k
        int connect_server_high = 64 * 1024;
        // 32k
        int connect_server_low = 32 * 1024;
    }

}
