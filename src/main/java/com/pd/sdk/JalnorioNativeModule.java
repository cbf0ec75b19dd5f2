package com.pd.sdk;

import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.jalnorio.NativeJalnorioSpec;

/**
 * The Jalnorio installer: loads its native library and installs its bindings into the JavaScript
 * runtime that the React context holds; install() answers false where either is missing.
 */
public class JalnorioNativeModule extends NativeJalnorioSpec {

    public JalnorioNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean install() {
        try {
            System.loadLibrary("jalnorio");
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
        JavaScriptContextHolder jsContext = getReactApplicationContext().getJavaScriptContextHolder();
        if (jsContext == null || jsContext.get() == 0) {
            return false;
        }
        nativeInstall(jsContext.get());
        return true;
    }

    private static native void nativeInstall(long jsiRuntime);
}
