/*
 * Stand-in for JniLoader of MediaTek's smart-connection library (native, not served by any
 * registry here); written from this app's calls. There is no native library to load; the versions
 * are this stand-in's own (v1.0).
 */
package com.mediatek.demo.smartconnection;

import android.content.Context;

/**
 * 一键配网库的加载器（替身）
 */
public class JniLoader {

    private static final int PROTO_VERSION = 1;
    private static final int LIB_VERSION = 0;

    /** 加载原生库：替身没有原生库 */
    public static void loadLibs(Context context) {
    }

    /** 协议主版本 */
    public int GetProtoVersion() {
        return PROTO_VERSION;
    }

    /** 库次版本 */
    public int GetLibVersion() {
        return LIB_VERSION;
    }
}
