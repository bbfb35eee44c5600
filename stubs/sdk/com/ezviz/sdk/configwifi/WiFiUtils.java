/*
 * Stand-in for WiFiUtils of the EZVIZ Wi-Fi config SDK (com.ezviz, not served by any registry
 * here); written from this app's calls: reads the SSID the phone is connected to.
 */
package com.ezviz.sdk.configwifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi工具
 */
public final class WiFiUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private WiFiUtils() {
    }

    /** 当前连接的Wi-Fi名（去掉引号），未连接时为空串 */
    public static String getCurrentWifiSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
