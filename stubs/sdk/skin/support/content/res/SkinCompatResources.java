/*
 * Stand-in for SkinCompatResources of the skin-support library (not served by any registry here);
 * written from this app's calls. No skin packages are loaded, so it hands out the app's own
 * resources.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * 当前皮肤的资源（替身：即应用自己的资源）
 */
public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
