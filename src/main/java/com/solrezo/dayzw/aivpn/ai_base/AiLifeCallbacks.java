/*
 * Tracks the most recently resumed activity through one lifecycle callback object registered on
 * the application; install must run before getCurrentActivity can return anything.
 */
package com.solrezo.dayzw.aivpn.ai_base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Remembers the activity in front, for code that must know which screen shows.
 */
public class AiLifeCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final AiLifeCallbacks instance = new AiLifeCallbacks();
    private Activity currentActivity;

    public static void install(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static AiLifeCallbacks getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on resume and not cleared on pause or stop, so it keeps pointing at a paused screen
        // until another screen resumes or this one is destroyed.
        currentActivity = activity;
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one, so a background screen being
        // destroyed does not wipe the front one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
