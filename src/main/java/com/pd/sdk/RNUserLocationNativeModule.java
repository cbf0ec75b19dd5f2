/*
 * Handles the generated user-location spec for JavaScript: getUserLocation passes the app context
 * and the caller's promise to LocationFetcher.requestLocation, which decides how the promise ends;
 * the page map is ignored.
 */
package com.pd.sdk;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.solneria.rn.NativeRNUserLocationSpec;

/**
 * The user's position for JavaScript, through LocationFetcher.
 */
public class RNUserLocationNativeModule extends NativeRNUserLocationSpec {

    public RNUserLocationNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void getUserLocation(ReadableMap page, Promise promise) {
        LocationFetcher.requestLocation(getReactApplicationContext(), promise);
    }
}
