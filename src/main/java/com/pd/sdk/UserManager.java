package com.pd.sdk;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens the user went through, and the force-update rule: the server names the app
 * versions that may not skip an update (setForceUpdateVersions); the running version is judged
 * against that list.
 */
public class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    public final List<WeakReference<Activity>> activities = new ArrayList<>();
    public final List<String> forceUpdateVersions = new ArrayList<>();
    public Context context;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        context = activity.getApplicationContext();
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void setForceUpdateVersions(List<String> versions) {
        forceUpdateVersions.clear();
        if (versions != null) {
            forceUpdateVersions.addAll(versions);
        }
    }

    /** True when this version name must update. */
    public synchronized boolean isForceUpdate(String versionName) {
        return versionName != null && forceUpdateVersions.contains(versionName);
    }

    /**
     * The force-update rule for the running app, whoever the user is. The app context is known
     * also when a link or notification opened the main screen without the splash.
     */
    public boolean isLoggedIn(Object user) {
        Context appContext = context != null ? context : AppContextHolder.getInstance().getApplication();
        return appContext != null && isForceUpdate(UserStore.getVersionName(appContext));
    }

    public boolean isLogin(Object user) {
        return isLoggedIn(user);
    }
}
