/*
 * Bean holding a Wi-Fi SSID and its password as two independent strings. Both are null until set,
 * and toString prints them in declaration order.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 网关wifi信息
 */
public class WifiInfoParam {
    private String ssid;
    private String password;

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
        return "WifiInfoParam{" +
                "ssid=" + ssid +
                ", password=" + password +
                '}';
    }
}
