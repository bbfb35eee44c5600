/*
 * Adds a connect-failed flag and the gateway's MAC address to the Wi-Fi parameters; the settings
 * dialog saves and reads this in shared preferences.
 */
package la.iok.hzsvn.lewin.smarthome.wifi;

import la.iok.hzsvn.share.common.message.param.WifiInfoParam;

public class WifiInfoStatus extends WifiInfoParam {
    private Boolean connectFailed;
    private String gatewayMacAddress;

    public Boolean getConnectFailed() {
        return connectFailed;
    }

    /**
     * A null flag counts as failed; only an explicit false returns false.
     */
    public boolean connectFailed() {
        return connectFailed == null ? true : connectFailed;
    }

    public void setConnectFailed(Boolean connectFailed) {
        this.connectFailed = connectFailed;
    }

    public String getGatewayMacAddress() {
        return gatewayMacAddress;
    }

    public void setGatewayMacAddress(String gatewayMacAddress) {
        this.gatewayMacAddress = gatewayMacAddress;
    }
}
