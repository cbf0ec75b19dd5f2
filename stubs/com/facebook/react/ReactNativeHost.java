// Stand-in for React Native's ReactNativeHost: holds the package list; loads no JavaScript. Making
// its context starts the modules that need eager init, as the runtime does.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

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

    /**
     * The one context the app's native modules live in (made on first use). As the runtime does
     * when it starts, the modules flagged needsEagerInit are made at once.
     */
    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                if (reactPackage instanceof TurboReactPackage) {
                    TurboReactPackage turboPackage = (TurboReactPackage) reactPackage;
                    for (ReactModuleInfo info : turboPackage.getReactModuleInfoProvider().getReactModuleInfos().values()) {
                        if (info.needsEagerInit()) {
                            turboPackage.getModule(info.name(), reactContext);
                        }
                    }
                }
            }
        }
        return reactContext;
    }

    public boolean getUseDeveloperSupport() {
        return false;
    }

    public abstract List<ReactPackage> getPackages();
}
