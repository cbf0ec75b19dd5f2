/*
 * Each static method opens the named preferences file in private mode through prefs and reads or
 * writes a single string or int key; nothing is held between calls, so the same file name must be
 * passed on read and on write.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the private preferences file the caller names.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // failed disk write is not reported.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }
}
