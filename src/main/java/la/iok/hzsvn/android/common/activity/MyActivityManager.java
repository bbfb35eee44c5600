/*
 * Tracks activities through application lifecycle callbacks. Created activities go onto a stack
 * and leave it when destroyed, and the most recently resumed one is held as the current activity.
 * A single eagerly created instance serves the process, and its state is filled only while it
 * receives these callbacks. startActivity checks the stack so it does not launch a second instance
 * of an activity class that is still alive.
 */
package la.iok.hzsvn.android.common.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class MyActivityManager implements Application.ActivityLifecycleCallbacks {
    private static MyActivityManager sInstance = new MyActivityManager();
    private Stack<Activity> mActivityStack = new Stack<>();
    /**
     * Weak, so the current activity can still be collected after it is destroyed;
     * getCurrentActivity then returns null, as it does before any activity has resumed.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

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
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity != null) {
            mActivityStack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            setCurrentActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
        }
    }

    public void startActivity(Intent intent, Context context, Class<?> actClass) {
        boolean isExist = false;
        for (Activity activity : mActivityStack) {
            // Only an exact class match counts: a live subclass of actClass does not stop the
            // launch.
            if (actClass.equals(activity.getClass())) {
                isExist = true;
                break;
            }
        }
        // The intent is launched as given; only actClass decides whether it is skipped.
        if (!isExist) {
            context.startActivity(intent);
        }
    }
}
