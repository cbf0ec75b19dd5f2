/*
 * Runs the app in one Robolectric session driven by system properties and prints what happens.
 * launch sets up the device, starts the first intent, then applies each further action (new
 * intent, JavaScript call, network change, taps, background) with follow after each. follow
 * repeats step, which starts the activities the app asked for, closes finishing ones, answers
 * permission, download and fingerprint requests, and prints new toasts, JS events, shares, screen
 * texts and dialogs. stack holds the back stack, and the lifecycle helpers track each Screen's
 * resumed and stopped flags so every controller call happens once and in Android's order.
 */
package com.obbetec.hotelAdmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.sdk.Device;
import com.pd.sdk.TestApp;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): starts the app from its manifest and does what Android does
 * between screens: every activity the app starts is built from its intent and shown, one that
 * finishes is closed and its result handed to the activity that started it for one, and an
 * intent that leaves the app is printed and covers the app until `back`. It plays the user's part
 * (-Dintent, -Dnew.intent, -Dbackground, -Dpermissions, -Dtap) and JavaScript's (-Dcall, -Dargs),
 * and prints what each screen, dialog and toast shows, the events to JavaScript and the share
 * requests. -Dapp.server=http://127.0.0.1:PORT points the app's servers at a local one.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Device.PictureCamera.class, Device.Downloads.class})
public class AppLauncher {

    /** One entry of the back stack: an activity of the app, or an intent that left it (controller null). */
    private static final class Screen {
        /**
         * Null for an intent that left the app; pause, stop and close then skip the lifecycle
         * calls.
         */
        ActivityController<? extends Activity> controller;
        Intent intent;
        /**
         * The activity that started this one for a result; its receiveResult is called on close.
         */
        Activity caller;
        /**
         * -1 when not started for a result; close then hands no result back.
         */
        int requestCode;
        /**
         * Read only for screens outside the app: -Dpick sets RESULT_OK and back sets it to
         * cancelled. Activities report the result they set themselves.
         */
        int resultCode = Activity.RESULT_CANCELED;
        Intent result;
        /**
         * True from the start because controller setup leaves a new activity resumed.
         */
        boolean resumed = true;
        boolean stopped;
    }

    // Bottom first: the last entry is the top screen.
    private final List<Screen> stack = new ArrayList<>();
    // Keyed by window root identity: the text last printed for each window, so unchanged windows
    // are not printed again.
    private final Map<Object, String> printed = new IdentityHashMap<>();
    // Permission requests and fingerprint callbacks already answered, compared by identity so each
    // object is answered once.
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    // Null only prints that permissions were asked; grant grants them, any other value denies
    // them.
    private final String permissions = System.getProperty("permissions");
    private final String fingerprint = System.getProperty("fingerprint");
    // A result for screens outside the app started for one: a value with a colon is a URI,
    // otherwise a file path.
    private final String pick = System.getProperty("pick");
    private Application app;
    // toasts, events and shares count how many of each were already printed.
    private int toasts;
    private int events;
    private int shares;
    /** The last download handled; Robolectric's DownloadManager numbers them from 0. */
    private long downloads = -1;
    // Set once the process is killed; follow then returns at once and the remaining taps are
    // skipped.
    private boolean ended;
    // The dialog printed in the last step, used to notice when it closes.
    private Dialog shownDialog;

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("[app] started " + app.getClass().getName());
        device();
        String launch = System.getProperty("intent");
        // -Dintent replaces the package's launcher intent as the first screen, with no caller and
        // no request code.
        start(launch != null ? intent(launch) : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
        follow();
        // Only delivered when an app activity is open to receive it.
        if (System.getProperty("new.intent") != null && top(true) != null) {
            newIntent(top(true), intent(System.getProperty("new.intent")));
            follow();
        }
        String call = System.getProperty("call");
        if (call != null) {
            // ${files} in the arguments becomes the app's files folder, so arguments can name
            // files copied there with -Dapp.files.
            call(call, System.getProperty("args", "[]").replace("${files}", app.getFilesDir().getPath()));
            follow();
        }
        if (System.getProperty("network") != null) {
            network(System.getProperty("network"));
            follow();
        }
        // Comma-separated taps in order, each followed by follow; they stop once the process has
        // ended.
        for (String target : System.getProperty("tap", "").split(",")) {
            if (!target.isEmpty() && !ended) {
                tap(target.trim());
                follow();
            }
        }
        String background = System.getProperty("background");
        if (background != null && !ended) {
            Screen top = top(true);
            if (top != null) {
                stop(top);
            }
            System.out.println("[app] in the background");
            follow();
            // -Dbackground=true returns to the screen that was left; any other value is an intent
            // started on return, and with no screen open the launcher intent starts again.
            if (!"true".equals(background)) {
                start(intent(background), -1, null);
            } else if (top != null) {
                resume(top);
            } else {
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
            }
            follow();
        }
        // Saves a last picture of the top app screen, replacing the one from its first print.
        if (top(true) != null) {
            screenshot(top(true).controller.get());
        }
    }

    /** The device as the options set it up before the start (README: the device's part). */
    private void device() throws Exception {
        // Camera 0 faces back mounted at 90 degrees, camera 1 faces front at 270.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Registers the downloads provider's package as installed, so a package manager lookup for
        // it finds it.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        Robolectric.setupContentProvider(Device.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // -Dgallery lists image files, comma-separated, for the media store provider to offer.
        for (String file : System.getProperty("gallery", "").split(",")) {
            if (!file.isEmpty()) {
                Device.MediaStoreProvider.images.add(new File(file).getAbsoluteFile());
            }
        }
        Robolectric.setupContentProvider(Device.ContactsProvider.class, ContactsContract.AUTHORITY);
        // -Dcontacts is a JSON array of objects with name and phone, such as
        // [{"name":"A","phone":"1"}].
        for (Map<String, String> contact : new Gson().<List<Map<String, String>>>fromJson(System.getProperty("contacts", "[]"),
                new TypeToken<List<Map<String, String>>>() { }.getType())) {
            Device.ContactsProvider.contacts.add(new String[]{contact.get("name"), contact.get("phone")});
        }
        for (String file : System.getProperty("app.files", "").split(",")) {
            if (!file.isEmpty()) {
                // Each -Dapp.files file is copied into the app's files folder under its own name,
                // replacing any file already there.
                Files.copy(Paths.get(file), app.getFilesDir().toPath().resolve(Paths.get(file).getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (System.getProperty("location") != null) {
            // -Dlocation is latitude,longitude, e.g. 31.2,121.5, delivered as a fresh GPS fix with
            // GPS enabled.
            String[] latLng = System.getProperty("location").split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLng[0]));
            fix.setLongitude(Double.parseDouble(latLng[1]));
            fix.setTime(System.currentTimeMillis());
            LocationManager locations = app.getSystemService(LocationManager.class);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).simulateLocation(fix);
        }
        if (fingerprint != null) {
            // Any -Dfingerprint value gives the device a sensor with one enrolled finger.
            ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
            sensor.setIsHardwareDetected(true);
            sensor.setDefaultFingerprints(1);
        }
        // -Dnotifications=off disables the app's notifications.
        if ("off".equals(System.getProperty("notifications"))) {
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        }
    }

    /** The connection changes to wifi, mobile (4G) or none, with the system's broadcast. */
    private void network(String type) {
        // none leaves no active network; wifi is a Wi-Fi connection; any other value is a mobile
        // LTE connection.
        NetworkInfo info = type.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                type.equals("wifi") ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        System.out.println("[network] " + type);
        // Receivers registered for the connectivity action hear the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** An intent: URI as Intent.parseUri reads it, or a plain link, opened as ACTION_VIEW. */
    private static Intent intent(String uri) throws Exception {
        return uri.startsWith("intent:") ? Intent.parseUri(uri, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** The top of the back stack, or with appOnly the top activity of the app. */
    private Screen top(boolean appOnly) {
        // Walks down from the top; with appOnly, screens that left the app are skipped.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!appOnly || stack.get(i).controller != null) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** Starts an intent as Android does: an activity of the app, honouring its launch mode and flags, or a screen outside. */
    private void start(Intent intent, int requestCode, Activity caller) throws Exception {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        ActivityInfo info = resolved == null ? null : resolved.activityInfo;
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
        Screen below = top(true);
        // An intent that resolves to nothing or to another package's activity becomes an outside
        // screen that is only printed and covers the app until it closes.
        if (info == null || !app.getPackageName().equals(info.packageName)) {
            System.out.println("[intent] " + intent.getAction() + " " + intent.getType() + " " + intent.getData());
            // Started for a result with -Dpick set: the answer is prepared now and handed back
            // when step closes the screen.
            if (requestCode >= 0 && pick != null) {
                screen.resultCode = Activity.RESULT_OK;
                screen.result = new Intent().setData(pick.contains(":") ? Uri.parse(pick) : Uri.fromFile(new File(pick).getAbsoluteFile()));
            }
            if (below != null) {
                stop(below);
            }
            stack.add(screen);
            return;
        }
        int flags = intent.getFlags();
        // NEW_TASK with CLEAR_TASK finishes every open activity; the next step closes them, since
        // it closes finishing screens.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen open : stack) {
                if (open.controller != null) {
                    open.controller.get().finish();
                }
            }
        }
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // singleTask and singleInstance are treated as clear-top within this one stack.
        boolean clearTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        Screen existing = null;
        // The loop does not stop at the first match, so the highest matching instance is the one
        // reused.
        for (Screen open : stack) {
            if (open.controller != null && !open.controller.get().isFinishing() && open.controller.get().getClass().getName().equals(info.name)
                    && (clearTop || (singleTop && open == below))) {
                existing = open;
            }
        }
        if (existing != null) {
            // Everything above the reused instance is closed first, top down.
            while (top(false) != existing) {
                close(top(false));
            }
            // Reused through onNewIntent unless it is a standard activity reached only by
            // CLEAR_TOP; then the old instance closes and a new one is built. E.g. stack A, B and
            // A started with CLEAR_TOP: B closes, A closes, a new A starts.
            if (singleTop || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                newIntent(existing, intent);
                return;
            }
            close(existing);
            below = top(true);
        }
        // Android's order: the old screen pauses, the new one is created and resumed, and only
        // then does the old one stop.
        if (below != null) {
            pause(below);
        }
        // setup drives the new activity through create, start and resume.
        screen.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        stack.add(screen);
        // Prints the extras the activity actually received.
        System.out.println("[screen] " + info.name + " " + extras(screen.controller.get().getIntent().getExtras()));
        if (below != null) {
            stop(below);
        }
    }

    /** Hands an intent to a running screen: paused, it hears onNewIntent, then resumes. */
    private static void newIntent(Screen screen, Intent intent) {
        pause(screen);
        System.out.println("[new intent] " + screen.controller.get().getClass().getName() + " " + intent.getData() + " " + extras(intent.getExtras()));
        screen.controller.newIntent(intent);
        resume(screen);
    }

    /** Closes a screen the user leaves: it goes, and its caller hears the result. */
    private void close(Screen screen) {
        Activity activity = screen.controller == null ? null : screen.controller.get();
        // An activity that already called finish is not finished twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        pause(screen);
        // Only a closing top screen brings the one below back to the front.
        boolean wasTop = screen == top(false);
        stack.remove(screen);
        Screen next = top(false);
        if (wasTop && next != null && next.controller != null) {
            // Started again before it hears the result, resumed after, as Android orders it.
            restart(next);
        }
        // A result goes back only for a request code of 0 or more and to a caller not yet
        // destroyed.
        if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
            if (activity == null) {
                System.out.println("[answer] " + (screen.resultCode == Activity.RESULT_OK ? "picked " + screen.result.getData() : "backed out"));
            }
            // Outside screens hand back their prepared result; activities hand back the code and
            // intent their shadow recorded from setResult.
            shadowOf(screen.caller).receiveResult(screen.intent, activity == null ? screen.resultCode : shadowOf(activity).getResultCode(),
                    activity == null ? screen.result : shadowOf(activity).getResultIntent());
        }
        if (wasTop && next != null && next.controller != null) {
            resume(next);
        }
        // The closed activity is stopped and destroyed only after the screen below has resumed.
        if (activity != null) {
            stop(screen);
            screen.controller.destroy();
            System.out.println("[finished] " + activity.getClass().getName());
        }
    }

    // Does nothing for outside screens or screens already paused, so repeated calls are harmless.
    private static void pause(Screen screen) {
        if (screen.controller != null && screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
    }

    // Always pauses first, so stop is never reached from a resumed state.
    private static void stop(Screen screen) {
        pause(screen);
        if (screen.controller != null && !screen.stopped) {
            screen.controller.stop();
            screen.stopped = true;
        }
    }

    // Only a stopped screen restarts, and only app screens are ever marked stopped.
    private static void restart(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
    }

    // Restarts first when stopped, so the sequence is restart then resume.
    private static void resume(Screen screen) {
        restart(screen);
        if (!screen.resumed) {
            screen.controller.resume();
            screen.resumed = true;
        }
    }

    /**
     * Runs the main looper while background work (network, unzip, scanning) posts back to it, and
     * does Android's part after each step, until nothing new has happened for idle.seconds.
     */
    private void follow() throws Exception {
        // Defaults to 3 seconds of quiet; -Didle.seconds changes it.
        long quiet = TimeUnit.SECONDS.toMillis(Long.getLong("idle.seconds", 3));
        // Each round advances the looper 100 ms and sleeps 20 ms of real time for background
        // threads; any change in step restarts the quiet period, and an ended process stops the
        // loop at once.
        for (long last = System.currentTimeMillis(); !ended && System.currentTimeMillis() - last < quiet; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            if (step()) {
                last = System.currentTimeMillis();
            }
        }
    }

    /** One round of what Android and the user do between looper runs; true when anything happened. */
    private boolean step() throws Exception {
        boolean changed = false;
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        // Drains each activity start the app recorded, handing it to start with the top app
        // activity as caller and the start's request code.
        for (ShadowActivity.IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null; ) {
            // Also takes one entry off the application's list of started activities for each start
            // handled here.
            shadowOf(app).getNextStartedActivity();
            Screen top = top(true);
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                // (the permission dialog is answered below)
                start(next.intent, next.requestCode, top == null ? null : top.controller.get());
                changed = true;
            }
        }
        // Top down, so upper screens close, and hand their results over, before the ones beneath
        // them.
        List<Screen> open = new ArrayList<>(stack);
        Collections.reverse(open);
        for (Screen screen : open) {
            // The user's answer on a screen outside the app that was started for one (-Dpick).
            if (stack.contains(screen) && (screen.controller == null ? screen.requestCode >= 0 : screen.controller.get().isFinishing())) {
                close(screen);
                changed = true;
            }
        }
        // Each app screen's last permission request is answered once; with no -Dpermissions it is
        // only printed and left waiting.
        for (Screen screen : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = screen.controller == null ? null : shadowOf(screen.controller.get()).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                System.out.println("[permission] " + Arrays.toString(request.requestedPermissions) + " "
                        + (permissions == null ? "asked" : "grant".equals(permissions) ? "granted" : "denied"));
                if (permissions != null) {
                    TestApp.answerPermissions(screen.controller.get(), "grant".equals(permissions));
                }
                changed = true;
            }
        }
        DownloadManager downloader = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Handles downloads by id in order: after ids 0 and 1, downloads is 1 and the next one
        // looked up is 2.
        for (DownloadManager.Request request; (request = shadowOf(downloader).getRequest(downloads + 1)) != null; changed = true) {
            File file = Device.download(app, ++downloads);
            System.out.println("[download] " + shadowOf(request).getUri() + " -> " + (file == null ? "failed" : file));
        }
        // The callback of a fingerprint prompt still waiting for a finger, if any.
        Object authentication = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        if (fingerprint != null && authentication != null && answered.add(authentication)) {
            System.out.println("[fingerprint] " + fingerprint);
            ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
            // -Dfingerprint=match succeeds; any other value fails the attempt.
            if ("match".equals(fingerprint)) {
                sensor.authenticationSucceeds();
            } else {
                sensor.authenticationFails();
            }
            changed = true;
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Prints only toasts shown since the last step; the text is read from the shadow's field.
        for (; toasts < shown.size(); toasts++, changed = true) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            System.out.println("[toast] " + text);
        }
        List<Object[]> jsCalls = TestApp.reactContext().jsCalls;
        // Every event recorded on the React context since the last step, with long base64 cut
        // short.
        for (; events < jsCalls.size(); events++, changed = true) {
            System.out.println("[js] event " + shorten(Arrays.toString(jsCalls.get(events))));
        }
        for (; shares < ShareAction.requests.size(); shares++, changed = true) {
            ShareAction share = ShareAction.requests.get(shares);
            System.out.println("[share] " + share.platform + " " + (share.text == null ? "" : share.text + " ") + describe(share.media));
        }
        Screen top = top(false);
        if (top != null && top.controller != null) {
            // The top app screen is printed only when its texts changed; a screen outside the app
            // prints nothing here.
            changed |= show(top.controller.get().getWindow().getDecorView(), top.controller.get());
        }
        Dialog dialog = dialog(top);
        if (dialog != null) {
            changed |= show(dialog.getWindow().getDecorView(), null);
        } else if (shownDialog != null && (owner(shownDialog).isFinishing() || top != null && top.controller != null && owner(shownDialog) == top.controller.get())) {
            System.out.println("[dialog] closed");
            changed = true;
        }
        shownDialog = dialog;
        // A killed process ends the session: follow returns and no further taps or trip to the
        // background run.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("[app] process ended");
            ended = true;
        }
        return changed;
    }

    /** Prints what a window shows when it differs from what was printed last; true then. */
    private boolean show(View root, Activity activity) throws Exception {
        // Texts of visible TextViews, depth first, one per line; equal text means the window is
        // skipped.
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        String now = String.join("\n", texts);
        if (now.equals(printed.get(root))) {
            return false;
        }
        System.out.println(activity != null ? "[shows] " + activity.getClass().getName() : "[dialog]");
        for (String text : texts) {
            // Later lines of a multi-line text are indented under the first.
            System.out.println("[text] " + text.replace("\n", "\n       "));
        }
        // A screenshot is saved only the first time an activity's window is printed.
        if (activity != null && !printed.containsKey(root)) {
            System.out.println("[screenshot] " + screenshot(activity));
        }
        printed.put(root, now);
        return true;
    }

    /** The dialog showing over the top screen, if any. */
    private static Dialog dialog(Screen top) {
        // Searches the newest shown dialog first and takes the first still showing whose owner is
        // the top activity; none over a screen outside the app.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; top != null && top.controller != null && i >= 0; i--) {
            if (dialogs.get(i).isShowing() && owner(dialogs.get(i)) == top.controller.get()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps ContextWrappers, such as a theme wrapper, until an Activity appears; null when
        // the chain has none.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void texts(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree, as on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has no size to draw.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return "none (nothing laid out)";
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Named after the activity class, so a later shot of the same class replaces the file.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The user's tap on the clickable view showing this text (else of this id name) on the dialog or top screen; or the back key. */
    private void tap(String target) {
        Screen top = top(false);
        Dialog dialog = dialog(top);
        System.out.println("[tap] " + target);
        // Back on a screen outside the app closes it as cancelled; otherwise the dialog, then the
        // top activity, gets the back press.
        if (target.equals("back")) {
            if (top != null && top.controller == null) {
                top.resultCode = Activity.RESULT_CANCELED;
                close(top);
            } else if (dialog != null) {
                dialog.onBackPressed();
            } else if (top != null) {
                top.controller.get().onBackPressed();
            }
            return;
        }
        // The dialog is searched first, then the top app screen behind it.
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), target);
        if (view == null && top != null && top.controller != null) {
            view = find(top.controller.get().getWindow().getDecorView(), target);
        }
        // Climbs from the matched view to the nearest clickable ancestor, stopping at a list item
        // so the list can handle it.
        while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            System.out.println("[tap] nothing to tap: " + target);
        } else if (view.getParent() instanceof AdapterView) {
            // An item of a list: the list hears the tap.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The list's own item click path runs, with the item's position and adapter id.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String target) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches by exact visible text or by its id's resource entry name; ids of 0 or
        // less are never looked up.
        if (view instanceof TextView && target.equals(((TextView) view).getText().toString())
                || view.getId() > 0 && target.equals(idName(view))) {
            return view;
        }
        // Depth first; the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), target);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // Ids that are not resources, like generated ones, throw and count as no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An intent's extras, as the screen's launch options. */
    private static String extras(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        List<String> entries = new ArrayList<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Nested bundles print recursively, e.g. {a=1, b={c=x}}.
            entries.add(key + "=" + (value instanceof Bundle ? extras((Bundle) value) : value));
        }
        return "{" + String.join(", ", entries) + "}";
    }

    /** A shared item's kind and its text fields. */
    private static String describe(Object media) throws IllegalAccessException {
        if (media == null) {
            return "";
        }
        List<String> fields = new ArrayList<>();
        // Only public String fields with a value are listed, after the class's simple name.
        for (Field field : media.getClass().getFields()) {
            if (field.getType() == String.class && field.get(media) != null) {
                fields.add(field.getName() + "=" + field.get(media));
            }
        }
        return media.getClass().getSimpleName() + fields;
    }

    /** JavaScript's call: Module.method on a native module of the app's packages, or App.method on the running Application. */
    private void call(String call, String argsJson) throws Exception {
        // Splits at the first dot, so Foo.bar calls bar on module Foo and App.bar calls bar on the
        // Application.
        String name = call.substring(0, call.indexOf('.'));
        String methodName = call.substring(call.indexOf('.') + 1);
        Object target = app;
        if (!name.equals("App")) {
            ReactApplicationContext context = TestApp.reactContext();
            // Modules that need the current activity get the top app screen when none is set.
            if (context.getCurrentActivity() == null && top(true) != null) {
                context.setCurrentActivity(top(true).controller.get());
            }
            try {
                target = TestApp.module(ReactPackage.class, name);
            } catch (AssertionError e) {
                // A name no package provides is printed and the call is dropped.
                System.out.println("[js] no module " + name);
                return;
            }
        }
        // Gson reads the JSON array as plain objects: numbers become Double, objects maps and
        // arrays lists.
        List<Object> args = new ArrayList<>(Arrays.asList(new Gson().fromJson(argsJson, Object[].class)));
        // The first public method with the name is invoked, whatever its parameter count;
        // overloads are not told apart.
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            // i walks the parameters and a the JSON arguments; a Promise parameter takes no
            // argument. E.g. (String, Promise) with ["x"] gets "x" and a printing promise;
            // arguments that run out become null, 0 or false.
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? new PrintingPromise() : convert(types[i], a < args.size() ? args.get(a++) : null);
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                // Only non-void results are printed; asynchronous results arrive through the
                // promise.
                System.out.println("[" + (target == app ? "app" : "js") + "] returned " + result);
            }
            return;
        }
        System.out.println("[js] no method " + methodName + " on " + name);
    }

    /** Long base64 data (images) cut to its start and length. */
    private static String shorten(String text) {
        // Runs of 120 or more base64 characters keep their first 40, e.g. a 300-character run
        // becomes 40 characters and ...(300 chars).
        Matcher data = Pattern.compile("[A-Za-z0-9+/=]{120,}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (data.find()) {
            data.appendReplacement(out, data.group().substring(0, 40) + "...(" + data.group().length() + " chars)");
        }
        return data.appendTail(out).toString();
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Class<?> type, Object value) {
        if (type == ReadableMap.class) {
            return value == null ? null : Arguments.makeNativeMap((Map<String, Object>) value);
        } else if (type == ReadableArray.class) {
            return value == null ? null : Arguments.fromList((List<?>) value);
        } else if (type == double.class) {
            return value == null ? 0d : ((Number) value).doubleValue();
        } else if (type == int.class) {
            // int truncates, so 2.9 becomes 2; a null argument gives 0 or false for primitives.
            return value == null ? 0 : ((Number) value).intValue();
        } else if (type == boolean.class) {
            return value != null && (Boolean) value;
        } else if (type == Map.class) {
            return value;
        }
        // Any other type gets the value's string form, so a JSON 3 passed to a String parameter
        // arrives as 3.0.
        return value == null ? null : String.valueOf(value);
    }

    // Prints how a native method settles its promise, with a resolved value shortened like events.
    private static class PrintingPromise implements Promise {
        @Override
        public void resolve(Object value) {
            System.out.println("[js] resolved " + shorten(String.valueOf(value)));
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
