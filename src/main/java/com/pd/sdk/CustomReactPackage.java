/*
 * Registers three native modules with React Native's lazy package loading. getModule builds a
 * module from its name, and getReactModuleInfoProvider describes the same three names. The two
 * lists must match: a name in only one of them is either never offered to JavaScript or cannot be
 * built.
 */
package com.pd.sdk;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own modules besides ReactModulePackage's: ID/bank card OCR and face check, biometrics
 * and the user's location.
 */
public class CustomReactPackage extends TurboReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Unknown names fall through to null, which tells React Native that this package does not
        // provide that module.
        if (name.equals("AuthModule")) {
            return new AuthNativeModule(reactContext);
        } else if (name.equals("BiologicalModule")) {
            return new BiologicalNativeModule(reactContext);
        } else if (name.equals("RNUserLocation")) {
            return new RNUserLocationNativeModule(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
            Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            for (String name : new String[]{"AuthModule", "BiologicalModule", "RNUserLocation"}) {
                // The arguments are: name, class name (the same here), cannot override an existing
                // module, not eagerly initialized, has constants, not a C++ module, and is a
                // TurboModule.
                moduleInfos.put(name, new ReactModuleInfo(name, name, false, false, true, false, true));
            }
            return moduleInfos;
        };
    }
}
