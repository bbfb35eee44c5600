/*
 * Starts the EZOpenSDK with the app key, then hands it the access token.
 */
package la.iok.hzsvn.lewin.smarthome.monitor.util;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

/**
 * 萤石SDK初始化
 */
public final class SdkInitTool {

    private SdkInitTool() {
    }

    public static void initSdk(Application application, SdkInitParams params) {
        // The order matters: getInstance is called only after initLib has run.
        EZOpenSDK.initLib(application, params.appKey);
        EZOpenSDK.getInstance().setAccessToken(params.accessToken);
    }
}
