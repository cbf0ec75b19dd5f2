package com.obbetec.hotelAdmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.pd.sdk.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the app from its manifest, follows the screens it opens,
 * prints what the last one shows and saves a screenshot under target/screenshots. With
 * -Dcall=Module.method and -Dargs='[json...]' it also plays JavaScript's part: it finds the
 * module through the app's own ReactNativeHost packages and calls the method, printing what the
 * promise gets. -Dapp.server=http://127.0.0.1:PORT points the app's servers at a local one.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[app] started " + app.getClass().getSuperclass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int screens = 0; intent != null && screens < 5; screens++) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("[screen] " + activity.getClass().getName());
            idle(Long.getLong("idle.seconds", 3));
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (activity != null) {
            printTexts(activity.getWindow().getDecorView());
            screenshot(activity);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            printTexts(dialog.getWindow().getDecorView());
        }
        String call = System.getProperty("call");
        if (call != null) {
            callModule(activity, call, System.getProperty("args", "[]"));
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Class.forName(name).asSubclass(Activity.class);
    }

    /** Runs the main looper while background work (network, unzip) posts back to it. */
    private static void idle(long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + file.getAbsolutePath());
    }

    private static void callModule(Activity activity, String call, String argsJson) throws Exception {
        String moduleName = call.substring(0, call.indexOf('.'));
        String methodName = call.substring(call.indexOf('.') + 1);
        ReactApplicationContext context = TestApp.reactContext();
        if (context.getCurrentActivity() == null) {
            context.setCurrentActivity(activity);
        }
        NativeModule module;
        try {
            module = TestApp.module(ReactPackage.class, moduleName);
        } catch (AssertionError e) {
            System.out.println("[js] no module " + moduleName);
            return;
        }
        List<Object> args = new ArrayList<>(Arrays.asList(new Gson().fromJson(argsJson, Object[].class)));
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? new PrintingPromise() : convert(types[i], a < args.size() ? args.get(a++) : null);
            }
            Object result = method.invoke(module, values);
            if (method.getReturnType() != void.class) {
                System.out.println("[js] returned " + result);
            }
            idle(Long.getLong("call.seconds", 2));
            for (Object[] jsCall : context.jsCalls) {
                System.out.println("[js] event " + Arrays.toString(jsCall));
            }
            return;
        }
        System.out.println("[js] no method " + methodName + " on " + moduleName);
    }

    private static Object convert(Class<?> type, Object value) {
        if (type == ReadableMap.class) {
            return value == null ? null : Arguments.makeNativeMap((Map<String, Object>) value);
        } else if (type == ReadableArray.class) {
            return value == null ? null : Arguments.fromList((List<?>) value);
        } else if (type == double.class) {
            return value == null ? 0d : ((Number) value).doubleValue();
        } else if (type == int.class) {
            return value == null ? 0 : ((Number) value).intValue();
        } else if (type == boolean.class) {
            return value != null && (Boolean) value;
        }
        return value == null ? null : String.valueOf(value);
    }

    private static class PrintingPromise implements Promise {
        @Override
        public void resolve(Object value) {
            System.out.println("[js] resolved " + value);
        }

        @Override
        public void reject(String code, String message) {
            System.out.println("[js] rejected " + code + " " + message);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            System.out.println("[js] rejected " + code + " " + throwable);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            System.out.println("[js] rejected " + code + " " + message);
        }

        @Override
        public void reject(Throwable throwable) {
            System.out.println("[js] rejected " + throwable);
        }
    }
}
