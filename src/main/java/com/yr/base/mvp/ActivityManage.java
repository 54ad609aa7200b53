/*
 * Keeps a static list filled by lifecycle callbacks: an activity is added on create and removed on
 * destroy. The order is therefore creation order, and the last entry is the most recently created
 * activity still alive, not necessarily the one in front. register must be called on the
 * Application before the list means anything. Registering twice would add each activity twice.
 */
package com.yr.base.mvp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, oldest first, from the application's lifecycle callbacks.
 */
public class ActivityManage implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityManage());
    }

    /**
     * Returns a copy, so callers can iterate it while activities are being destroyed and removed.
     */
    public static List<Activity> getAllActivity() {
        return new ArrayList<>(sActivities);
    }

    public static Activity getLastActivity() {
        // Returns null when no activity is alive, such as before the first onCreate.
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /**
     * Loops over a snapshot so removals by onActivityDestroyed cannot disturb it, and skips
     * activities that are already finishing.
     */
    public static void finishAll() {
        for (Activity activity : getAllActivity()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity that is not in the list does nothing.
        sActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
