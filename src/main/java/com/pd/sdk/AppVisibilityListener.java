package com.pd.sdk;

/**
 * Told when the app's first activity starts (foreground) and its last one stops (background).
 */
public interface AppVisibilityListener {
    void onForeground();

    void onBackground();
}
