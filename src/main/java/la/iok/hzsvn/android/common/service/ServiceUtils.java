/*
 * Starts or stops a service by its class through an explicit Intent.
 */
package la.iok.hzsvn.android.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * 启动和停止服务
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static void startForegroundService(Context context, Class<? extends Service> serviceClass) {
        // ContextCompat uses startForegroundService on API 26 and above and startService below
        // that. On newer versions the service must then call startForeground promptly.
        ContextCompat.startForegroundService(context, new Intent(context, serviceClass));
    }

    public static void stopService(Context context, Class<? extends Service> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }
}
