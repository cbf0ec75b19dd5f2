/*
 * Emits named events from native code to JavaScript listeners through React Native's device event
 * emitter; two helpers fix the event name, one passing a ready map and one turning an Android
 * Bundle into a map first.
 */
package com.pd.sdk;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.solneria.rn.NativeEventModuleSpec;

/**
 * The "EventModule": native code's way to send events to JavaScript through the device event
 * emitter.
 */
public class EventNativeModule extends NativeEventModuleSpec {

    public static final String APP_FAB_EVENT = "AppFABEvent";
    public static final String RN_FAB_EVENT = "RNFABEvent";

    public EventNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Looks up the emitter module from the React context on each call, so no emitter reference is
     * kept between events.
     */
    public void sendEvent(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public void sendAppFABEvent(WritableMap params) {
        sendEvent(APP_FAB_EVENT, params);
    }

    public void sendRNFABEvent(Bundle type) {
        // Arguments.fromBundle copies the Bundle's entries into a WritableMap before emitting.
        sendEvent(RN_FAB_EVENT, Arguments.fromBundle(type));
    }
}
