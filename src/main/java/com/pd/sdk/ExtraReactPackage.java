/*
 * Registers one TurboModule with React Native: getModule builds a JalnorioNativeModule only for
 * the name "Jalnorio" and returns null for any other name, while the info provider describes that
 * same module.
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
 * The JavaScript-interface installer module, Jalnorio.
 */
public class ExtraReactPackage extends TurboReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        if (name.equals("Jalnorio")) {
            return new JalnorioNativeModule(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
            Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            // ReactModuleInfo booleans in order: canOverrideExistingModule false, needsEagerInit
            // false, hasConstants true, isCxxModule false, isTurboModule true.
            moduleInfos.put("Jalnorio", new ReactModuleInfo("Jalnorio", "Jalnorio", false, false, true, false, true));
            return moduleInfos;
        };
    }
}
