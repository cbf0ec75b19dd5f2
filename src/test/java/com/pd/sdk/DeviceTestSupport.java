package com.pd.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.obbetec.hotelAdmin.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Plays JavaScript's part for the device-module tests: finds a module in the app's own package
 * list, opens the screen JavaScript runs in, answers the permission dialog and records what a
 * promise gets.
 */
public final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    /** The module the given package of the running app builds under this name. */
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(Class<? extends TurboReactPackage> packageClass, String name) {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        for (ReactPackage reactPackage : app.getReactNativeHost().getPackages()) {
            if (packageClass.isInstance(reactPackage)) {
                return (T) ((TurboReactPackage) reactPackage).getModule(name, reactContext());
            }
        }
        throw new AssertionError(packageClass.getSimpleName() + " is not among the app's packages");
    }

    public static ReactApplicationContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactContext();
    }

    /** The React screen, resumed, so it is the modules' current activity. */
    public static Activity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What JavaScript's promise got. */
    public static class Result implements Promise {
        public volatile boolean settled;
        public Object value;
        public String code;
        public String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled = true;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, String.valueOf(throwable));
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            reject(code, message);
        }

        @Override
        public void reject(Throwable throwable) {
            reject(null, String.valueOf(throwable));
        }

        /** Waits up to five seconds, running the main looper, for work on other threads to settle it. */
        public Result await() throws InterruptedException {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
            while (!settled && System.nanoTime() < end) {
                idle();
                Thread.sleep(10);
            }
            idle();
            return this;
        }
    }
}
