/*
 * Carries an access token reply: the token, its expiry time, the zone and device ids, and a MAC
 * address, as plain mutable fields.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 访问令牌应答
 */
public class AccessTokenResponseParam {
    /**
     * Starts null; the numeric fields start at 0 until their setters run.
     */
    private String accessToken;
    private int expireTime;
    private long zoneId;
    private long deviceId;
    private String macAddress;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        // Plain concatenation, so unset strings print as null and unset numbers as 0.
        return "AccessTokenResponseParam{" +
                "accessToken=" + accessToken +
                ", expireTime=" + expireTime +
                ", zoneId=" + zoneId +
                ", deviceId=" + deviceId +
                ", macAddress=" + macAddress +
                '}';
    }
}
