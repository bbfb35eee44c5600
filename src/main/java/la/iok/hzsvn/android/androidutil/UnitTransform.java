/*
 * Converts dip to pixels using the screen density, rounding half up: 15 dip at density 1.5 is
 * 22.5, plus 0.5 gives 23.
 */
package la.iok.hzsvn.android.androidutil;

import android.content.Context;

/**
 * 尺寸单位转换
 */
public final class UnitTransform {

    private UnitTransform() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
