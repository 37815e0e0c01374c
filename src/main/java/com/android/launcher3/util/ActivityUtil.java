/*
 * Tracks this app's live activities from lifecycle callbacks so other code can ask which one is on
 * top, as ListenerAppService does to see whether the lock screen is showing. The list starts in
 * creation order and is reordered on each resume, so its last entry is the most recently resumed
 * activity still alive.
 */
package com.android.launcher3.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order from the lifecycle callbacks; the last resumed
 * one is the top.
 */
public class ActivityUtil implements Application.ActivityLifecycleCallbacks {
    private static final ActivityUtil sInstance = new ActivityUtil();
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityUtil getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // Registers at most once; later calls, even with another Application, are ignored.
        if (mApplication == null) {
            mApplication = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing first keeps each activity in the list only once while moving it to the end.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
