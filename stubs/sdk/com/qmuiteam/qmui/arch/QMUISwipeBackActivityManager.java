/*
 * Stand-in for QMUISwipeBackActivityManager of QMUI's arch module (not served by any registry
 * here; QMUI 2.0.1 itself is real); written from this app's calls. The arch module tracks
 * activities for swipe-back between QMUIActivity screens; this app has no such screen and reads
 * nothing from the manager, so init has nothing to set up.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * 侧滑返回的Activity管理（替身）
 */
public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    /** 初始化：本应用不用侧滑返回，无事可做 */
    public static void init(Application application) {
    }
}
