package com.pd.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * The application context of a context, and the running Application.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Application application;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Keeps the attribution tag of the given context; falls back to the context itself. */
    @NonNull
    public static Context getApplicationContext(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return context;
        }
        if (Build.VERSION.SDK_INT >= 30 && context.getAttributionTag() != null) {
            return applicationContext.createAttributionContext(context.getAttributionTag());
        }
        return applicationContext;
    }
}
