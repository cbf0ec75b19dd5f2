package com.pd.sdk;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

/**
 * The app's React Native host; ReactNativeManager supplies its packages.
 */
public abstract class ReactHost extends ReactNativeHost {
    protected ReactHost(Application application) {
        super(application);
    }
}
