package com.pd.sdk;

/**
 * Back from the background, the app checks for new hot sources on the splash screen.
 */
public class DefaultHotUpdateCallback implements AppUpdateCallback {
    @Override
    public void onForeground() {
        AppStateManager.getInstance().onAppForeground();
    }

    @Override
    public void onBackground() {
        AppStateManager.getInstance().onAppBackground();
    }
}
