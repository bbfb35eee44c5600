/*
 * Reads the installed app's own version name, version code and debuggable flag. Both version
 * lookups go through one helper that queries the package manager by the context's own package
 * name.
 */
package la.iok.hzsvn.android.androidutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用的版本信息
 */
public final class ApkUtils {

    private ApkUtils() {
    }

    public static String getVersion(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data. If the app's own package is not found, the exception
            // is rethrown as an unchecked IllegalStateException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
