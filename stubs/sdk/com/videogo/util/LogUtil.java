/*
 * Stand-in for LogUtil of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's calls: writes to the platform log.
 */
package com.videogo.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void infoLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
