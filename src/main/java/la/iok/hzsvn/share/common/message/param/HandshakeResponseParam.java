/*
 * Carries the server's reply to a connection handshake: a key as raw bytes, heartbeat settings, a
 * request timeout and the server's clock. The four-argument constructor fills every field and
 * stamps the server time itself. The no-argument constructor and the setters let each field be
 * filled one at a time.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Arrays;
import java.util.Date;

public class HandshakeResponseParam {
    /**
     * 服务器通信密钥
     */
    private byte[] serverKey;
    /**
     * 心跳间隔时间
     */
    private int heartbeatInterval;
    /**
     * 心跳超时次数
     */
    private int maxHeartbeatTimeoutTimes;
    /**
     * 请求超时时间
     */
    private int requestTimeout;
    /**
     * 服务器时间
     */
    private Date serverTime;

    public HandshakeResponseParam() {
    }

    public HandshakeResponseParam(byte[] serverKey, int heartbeatInterval, int maxHeartbeatTimeoutTimes, int requestTimeout) {
        // The key array is stored by reference, so later changes to the caller's array show
        // through getServerKey.
        this.serverKey = serverKey;
        this.heartbeatInterval = heartbeatInterval;
        this.maxHeartbeatTimeoutTimes = maxHeartbeatTimeoutTimes;
        this.requestTimeout = requestTimeout;
        // The server time is always the moment of construction and is never taken from a
        // parameter; with the no-argument constructor it stays null until setServerTime.
        this.serverTime = new Date();
    }

    public byte[] getServerKey() {
        return serverKey;
    }

    public void setServerKey(byte[] serverKey) {
        this.serverKey = serverKey;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getMaxHeartbeatTimeoutTimes() {
        return maxHeartbeatTimeoutTimes;
    }

    public void setMaxHeartbeatTimeoutTimes(int maxHeartbeatTimeoutTimes) {
        this.maxHeartbeatTimeoutTimes = maxHeartbeatTimeoutTimes;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the key byte by byte, for example [1, -2], and prints "null" when
        // no key is set.
        return "HandshakeResponseParam{" +
                "serverKey=" + Arrays.toString(serverKey) +
                ", heartbeatInterval=" + heartbeatInterval +
                ", maxHeartbeatTimeoutTimes=" + maxHeartbeatTimeoutTimes +
                ", requestTimeout=" + requestTimeout +
                ", serverTime=" + serverTime +
                '}';
    }
}
