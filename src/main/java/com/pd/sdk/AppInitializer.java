package com.pd.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Early set-up of the app's shared parts, and a small key-value store of the app.
 */
public class AppInitializer {
    public static final String STORE_NAME = "app_store";
    private static final AppInitializer INSTANCE = new AppInitializer();
    private Context context;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public static AppInitializer getStore() {
        return INSTANCE;
    }

    /** Runs first in the app's onCreate: keeps the context the store needs. */
    public static void preInit(Application application) {
        INSTANCE.context = application.getApplicationContext();
        AppContextHolder.getInstance().setApplication(application);
    }

    /** Runs once the config is loaded: the app server's HTTP client needs its base URL. */
    public void init(Application application) {
        context = application.getApplicationContext();
        HttpClientHelper.getInstance().init(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
