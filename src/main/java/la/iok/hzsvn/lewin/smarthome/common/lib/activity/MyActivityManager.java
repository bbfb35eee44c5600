/*
 * Process-wide singleton that tracks activities through lifecycle callbacks. Each created activity
 * is pushed onto a stack and removed when it is destroyed, and the most recently resumed one is
 * kept as the current activity through a weak reference. startActivity checks the stack and
 * launches an intent only when no live activity of the given class exists. The tracking works only
 * once this instance is registered as the application's lifecycle callbacks.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class MyActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds strong references to every created activity that has not yet been destroyed, in
     * creation order.
     */
    private Stack<Activity> mActivityStack = new Stack<>();

    private static MyActivityManager sInstance = new MyActivityManager();

    /**
     * This is a weak reference, so a destroyed activity can still be collected, after which
     * getCurrentActivity returns null.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null before any activity has resumed, or after the referenced activity has been
     * collected.
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity != null) {
            mActivityStack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity != null) {
            // The current activity changes only on resume, so after a pause it still points at the
            // paused activity until another one resumes.
            setCurrentActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity != null) {
            // Stack.remove drops the matching instance and keeps the stack in step with live
            // activities for startActivity.
            mActivityStack.remove(activity);
        }
    }

    /**
     * 如果已经打开，不再重复打开
     * @param intent
     * @param context
     * @param clazz
     */
    public void startActivity(Intent intent, Context context, Class<?> clazz) {
        // The check matches the exact clazz argument, not subclasses and not the intent's target.
        // For example, if a MainActivity instance is alive, passing MainActivity.class skips the
        // launch whatever the intent says.
        boolean found = false;
        for (Activity activity : mActivityStack) {
            if (clazz.equals(activity.getClass())) {
                found = true;
                break;
            }
        }
        if (!found) {
            context.startActivity(intent);
        }
    }
}
