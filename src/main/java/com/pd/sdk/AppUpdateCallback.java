package com.pd.sdk;

/**
 * What the app does when it comes back to the foreground or goes to the background.
 */
public interface AppUpdateCallback {
    void onForeground();

    void onBackground();
}
