// Stand-in for React Native's ReactNativeHost: holds the package list; loads no JavaScript.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The one context the app's native modules live in (made on first use). */
    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
        }
        return reactContext;
    }

    public boolean getUseDeveloperSupport() {
        return false;
    }

    public abstract List<ReactPackage> getPackages();
}
