/*
 * React Native package that builds six native modules by name and supplies the metadata the
 * runtime uses to find them. Each instance adds itself to a shared static list and keeps the event
 * module it created. Native code can then push events to JavaScript through that instance. The
 * send methods only take effect after getModule has been asked for "EventModule"; until then they
 * do nothing.
 */
package com.pd.sdk;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.solneria.rn.device_info.CPDeviceInfo;
import com.solneria.rn.device_info.netInfo.NetInfoModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactModulePackage extends TurboReactPackage {

    // 所有创建过的 ReactModulePackage 实例
    public static List<ReactModulePackage> instances = new ArrayList<>();

    /**
     * Set only by getModule when it creates the EventModule, and null until then, which is why
     * each send method checks it first.
     */
    public EventNativeModule eventModule;

    public ReactModulePackage() {
       // Registering in the constructor lets other code reach every package instance through the
       // static list without holding its own reference.
       instances.add(this);
    }

    /**
     * Forwards to the stored event module; if none has been created yet, the event is dropped
     * without any error.
     */
    public void sendAppFabEvent(WritableMap params) {
        if (eventModule != null) {
            eventModule.sendAppFABEvent(params);
        }
    }
    public void sendEvent(String eventName, WritableMap params) {
        if (eventModule != null) {
            eventModule.sendEvent(eventName, params);
        }
    }
    public void sendRnFabEvent(Bundle type) {
        if (eventModule != null) {
            eventModule.sendRNFABEvent(type);
        }
    }

    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // name.equals throws NullPointerException on a null name, and any name not matched below
        // falls through to return null.
        if (name.equals("ContactsModule")) {
            return new ContactsNativeModule(reactContext);
        } else if (name.equals("PhotoModule")) {
           return new PhotoNativeModule(reactContext);
        } else if (name.equals("JHShareModule")) {
            return new ShareNativeModule(reactContext);
        } else if (name.equals("EventModule")) {
           // Assigning inside the return keeps the new module for the send methods; a later
           // request for this name replaces the stored reference.
           return eventModule = new EventNativeModule(reactContext);
        } else if (name.equals("CPDeviceInfo")) {
           return new CPDeviceInfo(reactContext);
        } else if (name.equals("NetInfoModule")) {
            return new NetInfoModule(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // The provider is a lambda that builds a fresh map each time it is called.
        return () -> {
            Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            // Boolean arguments follow ReactModuleInfo's order: canOverrideExistingModule,
            // needsEagerInit, hasConstants, isCxxModule, isTurboModule.
            moduleInfos.put(
                    "ContactsModule",
                    new ReactModuleInfo(
                            "ContactsModule",
                            "ContactsModule",
                            false,
                            false,
                            true,
                            false,
                            true
                    ));

            moduleInfos.put(
                    "PhotoModule",
                    new ReactModuleInfo(
                            "PhotoModule",
                            "PhotoModule",
                            false,
                            false,
                            true,
                            false,
                            true
                    ));

            moduleInfos.put(
                    "JHShareModule",
                    new ReactModuleInfo(
                            "JHShareModule",
                            "JHShareModule",
                            false,
                            false,
                            true,
                            false,
                            true
                    ));


            // Only EventModule sets needsEagerInit to true, so it is created at startup and fills
            // eventModule early.
            moduleInfos.put(
                    "EventModule",
                    new ReactModuleInfo(
                            "EventModule",
                            "EventModule",
                            false,
                            true,
                            true,
                            false,
                            true
                    ));

            moduleInfos.put(
                    "CPDeviceInfo",
                    new ReactModuleInfo(
                            "CPDeviceInfo",
                            "CPDeviceInfo",
                            false,
                            false,
                            true,
                            false,
                            true
                    ));

            moduleInfos.put(
                    "NetInfoModule",
                    new ReactModuleInfo(
                            "NetInfoModule",
                            "NetInfoModule",
                            false,
                            false,
                            true,
                            false,
                            true
                    ));
            // Keys must match the names getModule checks, because a module left out of this map is
            // not offered to the runtime.
            return moduleInfos;
        };
    }
}
