/*
 * Single-field bean holding the MAC address a gateway sends with its request; it stays null until
 * setMacAddress is called.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 网关请求wifi信息
 */
public class RequestWifiInfoParam {
    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "RequestWifiInfoParam{" +
                "macAddress=" + macAddress +
                '}';
    }
}
