/*
 * Implements the SDK's ActivityCallback and Android's ComponentCallbacks2 with handlers that do
 * nothing, so an instance can be registered for activity, configuration and memory events without
 * acting on them.
 */
package com.pd.sdk;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public final class ActivityMemoryCallbacks implements ActivityCallback, ComponentCallbacks2 {

    @Override
    public void onActivity(final Activity activity) {
        // Nothing to do per activity.
    }

    @Override
    public void onConfigurationChanged(final @NonNull Configuration configuration) {
        // Ignore configuration change events.
    }

    @Override
    public void onLowMemory() {
        // Low-memory events go into the trim path at the UI-hidden level, which is ignored as
        // well.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }

    @Override
    public void onTrimMemory(final int level) {
        // Ignore memory change events.
    }
}
