// Stand-in for react-native-fast-image's FastImageOkHttpProgressGlideModule: keeps the progress listener expected for each image URL key.
package com.dylanvann.fastimage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FastImageOkHttpProgressGlideModule {
    private static final Map<String, FastImageViewManager> LISTENERS = new ConcurrentHashMap<>();

    public static void expect(String key, FastImageViewManager listener) {
        if (key != null && listener != null) {
            LISTENERS.put(key, listener);
        }
    }

    public static void forget(String key) {
        if (key != null) {
            LISTENERS.remove(key);
        }
    }
}
