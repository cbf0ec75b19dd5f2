package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jalnorio.NativeJalnorioSpec;

/**
 * The Jalnorio installer. Its bindings live in native code that this build does not carry, so
 * install() has nothing to load and reports success.
 */
public class JalnorioNativeModule extends NativeJalnorioSpec {

    public JalnorioNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean install() {
        return true;
    }
}
