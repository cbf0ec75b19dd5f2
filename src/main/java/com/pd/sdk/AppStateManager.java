package com.pd.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launch state. When the app comes back from the background, the launcher (splash)
 * screen opens again with EXTRA_FROM_FOREGROUND so that new hot sources are checked; once the
 * splash finds the bundle unchanged it calls resumeApp, which tells the registered callbacks.
 */
public class AppStateManager {
    public static final String EXTRA_FROM_FOREGROUND = "__from_foreground__";

    public interface Callback {
        void onHotUpdateReady(Context context);
    }

    private static AppStateManager instance;
    private final List<Callback> callbacks = new ArrayList<>();
    private Context context;
    private boolean foreground;
    private boolean fromForeground;
    private boolean wentToBackground;
    private boolean intentReceived;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public static AppStateManager getInstance(Context context) {
        AppStateManager manager = getInstance();
        manager.context = context.getApplicationContext();
        return manager;
    }

    public void register(Callback callback) {
        callbacks.add(callback);
    }

    /** The main screen is up (true) or gone (false). */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setFromForeground(boolean fromForeground) {
        this.fromForeground = fromForeground;
    }

    public boolean isFromForeground() {
        return fromForeground;
    }

    /**
     * The main screen, or the splash of a push click, was opened by an intent (a notification or
     * link): no return-from-background splash then.
     */
    public void notifyIntentReceived() {
        intentReceived = true;
    }

    public void onAppBackground() {
        wentToBackground = true;
        intentReceived = false;
    }

    public void onAppForeground() {
        if (wentToBackground && foreground && !intentReceived && context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.putExtra(EXTRA_FROM_FOREGROUND, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        wentToBackground = false;
    }

    public void resumeApp() {
        fromForeground = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onHotUpdateReady(context);
        }
    }

    public void clear(Object reason) {
        foreground = false;
        fromForeground = false;
        wentToBackground = false;
        intentReceived = false;
    }
}
