package com.pd.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.obbetec.hotelAdmin.view.MainActivity;
import com.solneria.template.TemplateApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The running app as the tests reach it, playing JavaScript's part: a module from the app's own
 * package list, the main screen JavaScript runs in, the permission dialog, the main looper.
 */
public final class TestApp {

    private TestApp() {
    }

    public static TemplateApplication app() {
        return (TemplateApplication) RuntimeEnvironment.getApplication();
    }

    public static ReactApplicationContext reactContext() {
        return app().getReactNativeHost().getReactContext();
    }

    /** The module that a package of this class among the running app's packages builds under this name. */
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(Class<? extends ReactPackage> packageClass, String name) {
        for (ReactPackage reactPackage : app().getReactNativeHost().getPackages()) {
            NativeModule module = null;
            if (!packageClass.isInstance(reactPackage)) {
                continue;
            } else if (reactPackage instanceof TurboReactPackage) {
                module = ((TurboReactPackage) reactPackage).getModule(name, reactContext());
            } else {
                for (NativeModule candidate : reactPackage.createNativeModules(reactContext())) {
                    module = candidate.getName().equals(name) ? candidate : module;
                }
            }
            if (module != null) {
                return (T) module;
            }
        }
        throw new AssertionError("no " + name + " from a " + packageClass.getSimpleName() + " among the app's packages");
    }

    /** The React screen opened with this intent (null: as the launcher opens it), resumed: the modules' current activity. */
    public static ActivityController<MainActivity> mainScreen(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static MainActivity startMain() {
        return mainScreen(null).get();
    }

    /** Robolectric makes a new Application per test; the app's singletons keep the first one: track this one as at a process start. */
    public static void trackActivitiesAfresh() {
        if (ActivityTracker.instance != null) {
            app().unregisterActivityLifecycleCallbacks(ActivityTracker.instance);
        }
        ActivityTracker.instance = null;
        ActivityTracker.activities.clear();
        ActivityTracker.activityCount = 0;
        app().registerUpdateCallback();
    }

    /** Answers the last runtime permission dialog the activity showed. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // As the system's answer does: the activity may ask again, then hears the result.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Waits up to five seconds for a record that matches in the log engine's store, which it fills on its own thread. */
    public static boolean awaitLog(Predicate<String> match) throws InterruptedException {
        LogBuffer store = LogCollectorManager2.getInstance().logStore;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            synchronized (store) {
                if (store.logs.stream().anyMatch(match)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A map from JavaScript: keys and string values in turn. */
    public static JavaOnlyMap jsMap(String... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Every text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A provider that only answers queries, as the system's read-only ones do for the app. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
