// Stand-in for the app's React Native preloader (it needs the React Native runtime): warms the host's package list and remembers the bundle host.
package com.solneria.rn;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactApplication;

public class XNReactNativePreLoader {
    public static String preloadedHost;

    /** Prepares React Native for the activity's app, to be served from the given host. */
    public static void preLoad(Activity activity, String host) {
        Application application = activity.getApplication();
        if (application instanceof ReactApplication) {
            ((ReactApplication) application).getReactNativeHost().getPackages();
        }
        preloadedHost = host;
    }
}
