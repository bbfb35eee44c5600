/*
 * Stand-in for SkinAppCompatDelegateImpl of the skin-support library (not served by any registry
 * here); written from this app's calls. The skin engine is not rebuilt: it hands each activity one
 * plain AppCompat delegate, made once and kept while the activity lives.
 */
package androidx.appcompat.app;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 换肤用的AppCompatDelegate（替身：每个Activity一个普通的delegate）
 */
public final class SkinAppCompatDelegateImpl {

    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl() {
    }

    /** 取得Activity的delegate，第一次调用时创建 */
    public static synchronized AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = AppCompatDelegate.create(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }
}
