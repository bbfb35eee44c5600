/*
 * Plain bean a gateway fills with its MAC address and the SSID and password it reports as invalid.
 * Each field is independent, starts null and changes only through its setter, and toString lists
 * all three in declaration order.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 网关通知wifi信息无效
 */
public class NotifyWifiInvalidParam {
    private String macAddress;
    private String ssid;
    private String password;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "NotifyWifiInvalidParam{" +
                "macAddress=" + macAddress +
                ", ssid=" + ssid +
                ", password=" + password +
                '}';
    }
}
