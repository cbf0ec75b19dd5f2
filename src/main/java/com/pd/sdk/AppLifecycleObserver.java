/*
 * Counts activities between start and stop to tell when the app is visible, and logs sessions
 * through LogCollectorManager. The start-up time is recorded before the callbacks are added, and
 * each register call adds its own counter.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

/**
 * Session logging: the start-up is recorded when registered, a session starts each time the app
 * comes to the foreground again, and ends (with an upload) when it goes to the background.
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities started and not yet stopped; zero means no activity is visible.
     */
    private int startedCount;
    /**
     * Set only by a real background stop, so the first start after launch, already covered by
     * recordStartUp, logs no session start.
     */
    private boolean backgrounded;

    public static void register(Application application) {
        LogCollectorManager.sharedInstance().getLogParamsManager().recordStartUp(System.currentTimeMillis());
        application.registerActivityLifecycleCallbacks(new AppLifecycleObserver());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (count 1), B starts (2), A stops (1); nothing is logged, since the
        // count never passed through zero.
        if (++startedCount == 1 && backgrounded) {
            backgrounded = false;
            LogCollectorManager.sharedInstance().getLogParamsManager().recordSessionStart(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop during a configuration change such as rotation drops the count to zero briefly,
        // but it is not treated as going to the background.
        if (--startedCount == 0 && !activity.isChangingConfigurations()) {
            backgrounded = true;
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.SESSION_END.getValue(), true, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
