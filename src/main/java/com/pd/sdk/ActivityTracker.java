/*
 * Keeps a process-wide record of live activities and tracks whether the app is in the foreground.
 * getInstance creates the tracker and registers it for the Application's activity lifecycle
 * callbacks. Each created activity is appended to the shared static list unless it matches the
 * current top. Each destroyed activity is removed and finished. Start and stop callbacks move a
 * counter that drives the visibility listener, so setListener has to be called before the first
 * activity starts. The static helpers read and finish entries in that same list, treating the last
 * element as the top.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AppLifeCycleCallbacks";
    public static ActivityTracker instance;
    /**
     * Insertion order follows creation order, so the last element is the most recently created
     * activity still tracked.
     */
    public static List<Activity> activities = Collections.synchronizedList(new LinkedList());
    /**
     * Number of activities started and not yet stopped; a change from 0 to 1 means foreground and
     * a change from 1 to 0 means background.
     */
    public static int activityCount = 0;
    public AppVisibilityListener listener;

    public static int getActivityCount() {
        return activityCount;
    }

    public static Activity getTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return null;
        } else {
            return activities.get(activities.size() - 1);
        }
    }

    public static Activity getActivity(Class<?> cls) {
        if (activities != null) {
            Iterator iterator = activities.iterator();

            while(iterator.hasNext()) {
                Activity activity = (Activity)iterator.next();
                // Exact class match only, so a subclass of cls is not returned.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }

        return null;
    }

    // Only the first activity of the given class is collected.
    public static List<Activity> getActivities(Class<?> cls) {
        List<Activity> result = new ArrayList();
        if (activities != null) {
            Iterator iterator = activities.iterator();

            while(iterator.hasNext()) {
                Activity activity = (Activity)iterator.next();
                if (activity.getClass().equals(cls)) {
                    result.add(activity);
                    break;
                }
            }
        }

        return result;
    }

    public static void finishActivity(Activity activity) {
        if (activities != null && !activities.isEmpty() && activity != null) {
            // Removing the activity before finishing it means the later onActivityDestroyed call
            // fails its contains check and does not pop or finish it a second time.
            activities.remove(activity);
            activity.finish();
        }
    }

    public static void finishAllActivities() {
        if (activities != null) {
            Iterator iterator = activities.iterator();

            while(iterator.hasNext()) {
                Activity activity = (Activity)iterator.next();
                activity.finish();
            }

            // Clearing after the loop keeps the iterator valid; the later destroy callbacks then
            // find nothing to pop.
            activities.clear();
        }
    }

    public static void finishActivities(Class<?> cls) {
        if (activities != null && !activities.isEmpty()) {
            // Iterate over a copy, since finishActivity removes from the list.
            Iterator iterator = new ArrayList<>(activities).iterator();

            while(iterator.hasNext()) {
                Activity activity = (Activity)iterator.next();
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }

        }
    }

    public static void finishTopActivity() {
        if (activities != null && !activities.isEmpty()) {
            Activity topActivity = (Activity)activities.get(activities.size() - 1);
            finishActivity(topActivity);
        }
    }

    // Finishes activities from the bottom up to the first one of the given class.
    public static void finishToActivity(Class<?> cls) {
    if (activities != null && !activities.isEmpty()) {
        List<Activity> removeActivities = new ArrayList();
        Iterator iterator = activities.iterator();

        // For example, with [A, B, C, B] and cls C, the loop finishes A, B and C and stops,
        // leaving [B]; if no entry matches, every entry is finished.
        while(iterator.hasNext()) {
            Activity activity = (Activity)iterator.next();
            if (activity.getClass().equals(cls)) {
                removeActivities.add(activity);
                activity.finish();
                break;
            }

            removeActivities.add(activity);
            activity.finish();
        }

        // Removal happens after the loop because removing through the list while iterating it
        // would invalidate the iterator.
        activities.removeAll(removeActivities);
    }
}

/**
 * Only the first call creates and registers the tracker; later calls return the same instance and
 * ignore their application argument.
 */
public static com.pd.sdk.ActivityTracker getInstance(Application application) {
        if (instance == null) {
            synchronized(com.pd.sdk.ActivityTracker.class) {
                instance = new com.pd.sdk.ActivityTracker();
                application.registerActivityLifecycleCallbacks(instance);
            }
        }

        return instance;
    }

    public Activity getCurrentActivity() {
        // Holding the list's lock keeps the size read and the get consistent with each other.
        synchronized(activities) {
            int i = activities.size() - 1;
            return i < 0 ? null : (Activity)activities.get(i);
        }
    }

    public String getCurrentActivityName() {
        // Needs at least one tracked activity, because the class name is read from
        // getCurrentActivity's result.
        return this.getCurrentActivity().getClass().getName();
    }

    public final void pushActivity(Activity activity) {
        String lastActivityName = "";
        if (!activities.isEmpty()) {
            List stack = activities;
            Activity lastActivity = (Activity)stack.get(stack.size() - 1);
            lastActivityName = lastActivity.getComponentName().getClassName();
        }

        String curActivityName = activity.getComponentName().getClassName();
        // Comparison is by component class name, so a new activity of the same class as the
        // current top, for example a second MainActivity over MainActivity, is not tracked.
        if (!lastActivityName.equals(curActivityName)) {
            activities.add(activity);
            StringBuilder message = (new StringBuilder()).append("pushActivity mActivities size");
            List stack = activities;
            message.append(stack.size());
        }
    }

    public final void popActivity(Activity activity) {
        activities.remove(activity);
        // Finishing here also covers activities destroyed by the system, since this method runs
        // from onActivityDestroyed.
        activity.finish();
        StringBuilder message = (new StringBuilder()).append("popActivity mActivities size");
        List stack = activities;
        message.append(stack.size());
    }

    public void setListener(AppVisibilityListener  listener) {
        this.listener = listener;
    }

    public ActivityTracker() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        pushActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Skips activities already removed by the finish helpers or never added because of the
        // same-class rule in pushActivity.
        if (activities.contains(activity)) {
            popActivity(activity);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++activityCount;
        if (activityCount == 1) {
            listener.onForeground();

        }

        StringBuilder message = (new StringBuilder()).append("activityCount start : ");
        message.append(activityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --activityCount;
        if (activityCount == 0) {
            listener.onBackground();
        }

        StringBuilder message = (new StringBuilder()).append("activityCount stop : ");
        message.append(activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outPersistentState) {
    }

}
