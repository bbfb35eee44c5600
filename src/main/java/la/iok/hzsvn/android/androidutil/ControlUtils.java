/*
 * Sets or clears the selected state of views found by id, searching either an activity's decor
 * view or a given root view. All four public methods feed one loop, each with a fixed true or
 * false flag.
 */
package la.iok.hzsvn.android.androidutil;

import android.app.Activity;
import android.view.View;

/**
 * 设置控件的选中状态
 */
public final class ControlUtils {

    private ControlUtils() {
    }

    public static void select(Activity activity, int... ids) {
        setSelected(activity.getWindow().getDecorView(), true, ids);
    }

    public static void select(View root, int... ids) {
        setSelected(root, true, ids);
    }

    public static void unSelect(Activity activity, int... ids) {
        setSelected(activity.getWindow().getDecorView(), false, ids);
    }

    public static void unSelect(View root, int... ids) {
        setSelected(root, false, ids);
    }

    private static void setSelected(View root, boolean selected, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            // Ids that are not found under the root are skipped without error, so an empty or
            // partly wrong id list does nothing for the missing views.
            if (view != null) {
                view.setSelected(selected);
            }
        }
    }
}
