/*
 * Static helpers that post Runnables to one Handler bound to the main Looper, so code called from
 * any thread runs on the UI thread.
 */
package la.iok.hzsvn.android.androidutil;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    /**
     * Null runnables and negative delays are dropped silently; the delay is in milliseconds.
     */
    public static void postDelay(Runnable runnable, long time) {
        if (runnable == null || time < 0) {
            return;
        }
        mainHandler.postDelayed(runnable, time);
    }
}
