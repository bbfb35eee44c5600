/*
 * Shows short toasts from any thread by posting the Toast call through MainHandler.runOnUiThread.
 */
package la.iok.hzsvn.android.androidutil;

import android.content.Context;
import android.widget.Toast;

/**
 * 在主线程显示Toast
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void toast(Context context, int resId) {
        // The resource string is resolved on the caller's thread before posting.
        toast(context, context.getString(resId));
    }

    public static void toast(Context context, String text) {
        MainHandler.runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
