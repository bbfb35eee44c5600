/*
 * Stand-in for ConnectionDetector of the EZVIZ open SDK (com.videogo, not served by any registry
 * here); written from this app's calls: asks the platform whether a network is connected.
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public final class ConnectionDetector {

    private ConnectionDetector() {
    }

    /** 是否有已连接的网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
