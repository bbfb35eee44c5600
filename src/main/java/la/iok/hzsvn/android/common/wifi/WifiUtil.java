/*
 * Returns the current Wi-Fi connection info, taking WifiManager from the application context
 * rather than from the context passed in.
 */
package la.iok.hzsvn.android.common.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * wifi信息
 */
public final class WifiUtil {

    private WifiUtil() {
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
