// Stand-in for the push SDK's legacy statistics registry (com.pushsdk): keeps the event messages reported to it.
package com.pushsdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LegacyPushRegistry {

    public static final List<Object> registered = new CopyOnWriteArrayList<>();

    public static void registerDevice(Context context, Object message) {
        if (message != null) {
            registered.add(message);
        }
    }

    public static void registerDevices(Context context, List<?> messages) {
        if (messages != null) {
            for (Object message : messages) {
                registerDevice(context, message);
            }
        }
    }
}
