/*
 * Opens one private preferences store named ys_sdk and keeps it in a static field.
 */
package la.iok.hzsvn.lewin.smarthome.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 萤石SDK使用的偏好设置, 需在SDK初始化之前设置
 */
public final class SpTool {
    private static SharedPreferences preferences;

    private SpTool() {
    }

    public static void init(Context context) {
        // Until init runs, preferences stays null.
        preferences = context.getSharedPreferences("ys_sdk", Context.MODE_PRIVATE);
    }
}
