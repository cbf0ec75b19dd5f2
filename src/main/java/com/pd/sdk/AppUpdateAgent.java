package com.pd.sdk;

/**
 * Hands the app's foreground and background changes to its hot-update callback.
 */
public class AppUpdateAgent implements AppVisibilityListener {
    private final AppUpdateCallback callback;

    public AppUpdateAgent(AppUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onForeground() {
        callback.onForeground();
    }

    @Override
    public void onBackground() {
        callback.onBackground();
    }
}
