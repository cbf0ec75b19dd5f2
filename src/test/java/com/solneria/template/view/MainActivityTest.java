/*
 * Opens the main screen under Robolectric the ways the app reaches it, through mainScreen(),
 * startMain() or a built controller, and checks the launch extras, window mode and singletons it
 * sets, the events it hands to JS and the notification prompt. What JS got is read back from
 * reactContext().jsCalls by emitted(), which idles first and keeps only emit calls with the given
 * event name, each turned into a map. Before each test the activity tracking is reset and the
 * update manager singleton dropped. Dialog buttons are pressed by clickText(), which searches the
 * view tree for a TextView with the exact text.
 */
package com.solneria.template.view;

import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.mainScreen;
import static com.pd.sdk.TestApp.reactContext;
import static com.pd.sdk.TestApp.startMain;
import static com.pd.sdk.TestApp.texts;
import static com.pd.sdk.TestApp.trackActivitiesAfresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pd.sdk.AppServer;
import com.pd.sdk.AppUpdateManager;
import com.pd.sdk.HotSourcePaths;
import com.pd.sdk.HotUpdateManager2;
import com.pd.sdk.PreferenceHelper;
import com.pd.sdk.ReactNativeManager;
import com.pd.sdk.UrlUtils;
import com.solneria.util.dialog.AlertDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The main screen (the hotel MainActivity) as the launcher, a link or a notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the server's URL is used in this class.
        server = AppServer.startWithImmediateIo(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void trackThisApp() {
        trackActivitiesAfresh();
        AppUpdateManager.instance = null;
    }

    @Test
    public void opensAsTheReactHostWithDefaultLaunchExtras() {
        // The launch targets the app's own MainActivity subclass; the extras checked below are
        // defaults the screen adds beside the __FLAG__ given here.
        Intent launch = new Intent(app(), com.obbetec.hotelAdmin.view.MainActivity.class).putExtra("__FLAG__", "1");
        MainActivity activity = mainScreen(launch).get();

        Bundle options = activity.getIntent().getExtras();
        assertEquals("/", options.getString("__TARGET_PAGE_KEY__"));
        assertEquals("/", options.getString("__target_page_url"));
        assertEquals("1", options.getString("__FLAG__"));
        assertEquals("push", options.getString("__EVENT_TYPE__"));
        // A plain launch carries no scheme page key.
        assertFalse(options.containsKey(MainActivity.SCHEME_PAGE_URL_KEY));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                activity.getWindow().getAttributes().softInputMode);
        // The screen's static instance and the React context's current activity both point at this
        // screen.
        assertSame(activity, MainActivity.getInstance());
        assertSame(activity, reactContext().getCurrentActivity());
    }

    @Test
    public void foregroundFlagFollowsTheMainScreen() {
        ActivityController<?> main = mainScreen(null);
        // Home and back while the main screen is up: the splash checks the hot sources again.
        main.pause().stop();
        main.restart().resume();
        // Returning from the background starts the splash screen, marked as coming from the
        // foreground.
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.obbetec.hotelAdmin.view.SplashActivity", splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("__from_foreground__", false));

        // Once it is gone, coming back to another screen does not.
        main.pause().stop().destroy();
        Robolectric.buildActivity(com.obbetec.hotelAdmin.staging.wxapi.WXEntryActivity.class).setup();
        // getNextStartedActivity consumes started intents, so null means nothing new was started
        // after the splash above.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void deepLinkGoesOnTheLaunchIntentAndLaterLinksReachJs() {
        // Example: id=5&id=6&x=a gives path /detail and params id 5 and x a; of the repeated key
        // only the first value is kept.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hoteladmin://h/detail?id=5&id=6&x=a"))
                .setPackage(app().getPackageName());
        // Checks that the manifest routes the link to the main screen before opening it.
        assertEquals(com.obbetec.hotelAdmin.view.MainActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<?> main = mainScreen(link);

        Bundle options = main.get().getIntent().getExtras();
        assertEquals("/detail", options.getString(MainActivity.SCHEME_PAGE_URL_KEY));
        Bundle params = options.getBundle(MainActivity.SCHEME_PAGE_PARAMS_KEY);
        assertEquals("5", params.getString("id"));
        assertEquals("a", params.getString("x"));
        // The launching link only goes on the intent extras; no event reaches JS for it.
        assertTrue(emitted("AppSchemeEvent").isEmpty());

        // A link reaching the running screen is emitted as AppSchemeEvent with the path, its
        // params and event type AppScheme.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hoteladmin://h/list?page=2")));
        Map<String, Object> expected = new HashMap<>();
        expected.put(MainActivity.SCHEME_PAGE_URL_KEY, "/list");
        expected.put(MainActivity.SCHEME_PAGE_PARAMS_KEY, map("page", "2"));
        expected.put("__EVENT_TYPE__", "AppScheme");
        assertEquals(expected, last(emitted("AppSchemeEvent")));

        // A later intent that is not a link sends no scheme event.
        int before = emitted("AppSchemeEvent").size();
        main.newIntent(new Intent(app(), com.obbetec.hotelAdmin.view.MainActivity.class));
        assertEquals(before, emitted("AppSchemeEvent").size());
    }

    @Test
    public void notificationIntentReachesJsOnlyOnceTheScreenIsUp() {
        reactContext(); // the app is already running, its JS runtime up
        Bundle launchParams = new Bundle();
        launchParams.putString("orderId", "7");
        Intent launch = new Intent(app(), com.obbetec.hotelAdmin.view.MainActivity.class)
                .putExtra("__notification_page_url", "/order").putExtra("__notification_page_params", launchParams);
        ActivityController<?> main = mainScreen(launch);
        // At launch the notification stays on the intent and nothing is emitted.
        assertTrue(emitted("AppNotificationEvent").isEmpty());
        assertEquals("/order", main.get().getIntent().getStringExtra("__notification_page_url"));

        Bundle params = new Bundle();
        params.putInt("count", 3);
        params.putString("room", "101");
        // Example: count stored as the int 3 reaches JS as the string 3, beside room 101.
        main.newIntent(new Intent().putExtra("__notification_page_url", "/room").putExtra("__notification_page_params", params));
        Map<String, Object> expected = new HashMap<>();
        expected.put("__notification_page_url", "/room");
        Map<String, Object> stringParams = map("count", "3");
        stringParams.put("room", "101");
        expected.put("__notification_page_params", stringParams);
        expected.put("__EVENT_TYPE__", "AppNotification");
        assertEquals(expected, last(emitted("AppNotificationEvent")));

        // A page without params still reaches JS, with empty params.
        main.newIntent(new Intent().putExtra("__notification_page_url", "/home"));
        Map<String, Object> event = last(emitted("AppNotificationEvent"));
        assertEquals("/home", event.get("__notification_page_url"));
        assertEquals(new HashMap<>(), event.get("__notification_page_params"));
    }

    @Test
    public void nativeEventsReachJsThroughTheEventModule() {
        startMain();

        WritableMap map = Arguments.createMap();
        map.putString("k", "v");
        // dispatchEvent keeps the given name, dispatchMap emits under AppFABEvent and
        // dispatchBundle under RNFABEvent, with the bundle turned into a map.
        ReactNativeManager.getInstance().dispatchEvent("AnyEvent", map);
        ReactNativeManager.getInstance().dispatchMap(map);
        Bundle bundle = new Bundle();
        bundle.putString("type", "open");
        ReactNativeManager.getInstance().dispatchBundle(bundle);

        assertEquals(map("k", "v"), last(emitted("AnyEvent")));
        assertEquals(map("k", "v"), last(emitted("AppFABEvent")));
        assertEquals(map("type", "open"), last(emitted("RNFABEvent")));
    }

    @Test
    public void notificationPromptShowsOncePerVersionAndOpensTheSettings() {
        // With notifications off, the first start of this version shows the prompt.
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = startMain();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = texts(dialog.getWindow().getDecorView());
        // Texts come from the whole dialog view; one of them names version 1.0.0.
        assertTrue(texts.contains("欢迎使用 1.0.0 版本"));
        assertTrue(texts.contains(activity.getString(com.solneria.template.R.string.setting_notification_message)));
        // The settings button closes the prompt and opens the notification settings for this app's
        // package.
        clickText(dialog.getWindow().getDecorView(), "去设置");
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // The same version does not ask again.
        startMain();
        // The latest dialog is still the first one, so no new prompt was made.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationPromptRules() {
        // Notifications on: no prompt, but this version counts as asked.
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
        // Example: with notifications on, the stored version code becomes 100, so a later start of
        // version 100 does not ask.
        assertEquals(100, PreferenceHelper.getInt(app(), MainActivity.APP_VERSION_KEY, MainActivity.APP_VERSION_CODE_KEY, -1));

        // An older stored version asks again; "不允许" only closes the prompt.
        PreferenceHelper.putInt(app(), MainActivity.APP_VERSION_KEY, MainActivity.APP_VERSION_CODE_KEY, 99);
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "不允许");
        assertFalse(dialog.isShowing());
        // The other button only closes: no activity is started, and the stored code still rises
        // from 99 to 100.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(100, PreferenceHelper.getInt(app(), MainActivity.APP_VERSION_KEY, MainActivity.APP_VERSION_CODE_KEY, -1));
    }

    @Test
    public void hotSourceCleanupKeepsListedSourcesAndDeletesTheRest() throws Exception {
        Context context = app();
        String url = server.url("/hot/rn.zip").toString();
        // Example: the list names two sources on the same URL, the second with a 2 appended and no
        // md5.
        PreferenceHelper.putString(context, "hotupdate", "all",
                "[{\"url\":\"" + url + "\",\"md5\":\"m1\"},{\"url\":\"" + url + "2\"}]");
        // The first entry is parsed back so its cache path is computed the same way the app
        // computes it.
        com.solneria.hotsources.bean.HotSourceVO listed = com.pd.sdk.JsonUtils.parseList(
                PreferenceHelper.getString(context, "hotupdate", "all", ""), com.solneria.hotsources.bean.HotSourceVO.class).get(0);
        File cache = HotUpdateManager2.getInstance(context).getCacheDir();
        File unzip = HotSourcePaths.getUnzipDir(context);
        File rn = HotSourcePaths.getRnUnzipDir(context);
        // Kept: the listed source's download (named as the splash names it), folders and video,
        // files the cleanup does not own.
        File[] kept = {
                file(new File(HotUpdateManager2.getInstance(context).getCachePath(listed))),
                file(new File(cache, "journal")),
                dir(new File(unzip, "m1")), file(new File(unzip, "m1.mp4")), file(new File(unzip, "note.txt")),
                dir(new File(rn, "m1")), file(new File(rn, "loose.js"))};
        // Deleted: what the list no longer names (the second entry has no md5, so it is not listed).
        File[] deleted = {
                file(new File(cache, UrlUtils.getFileKey(url + "2") + ".0")), file(new File(cache, "old.0")),
                dir(new File(unzip, "old")), file(new File(unzip, "old.mp4")), dir(new File(rn, "old"))};

        startMain();

        long end = System.currentTimeMillis() + 5000;
        // Polls up to 5 s until the first and last deleted files are gone, then waits 100 ms more
        // before checking every file.
        while (System.currentTimeMillis() < end && (deleted[0].exists() || deleted[deleted.length - 1].exists())) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        for (File f : deleted) {
            assertFalse(f.getPath(), f.exists());
        }
        for (File f : kept) {
            assertTrue(f.getPath(), f.exists());
        }
    }

    /**
     * Creates the file along with its parent folders; an existing file is left as it is.
     */
    private static File file(File f) throws Exception {
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /**
     * Puts index.bundle inside so the folder is not empty and its removal must delete content too.
     */
    private static File dir(File f) throws Exception {
        f.mkdirs();
        return file(new File(f, "index.bundle")).getParentFile();
    }

    /** What JS received under this event name, oldest first. */
    static List<Map<String, Object>> emitted(String eventName) {
        // Idles first so events posted to the main looper have been sent.
        idle();
        List<Map<String, Object>> events = new ArrayList<>();
        // Reads jsCalls under its own lock; in each call the second item is the method name, the
        // third the event name and the fourth the payload.
        synchronized (reactContext().jsCalls) {
            for (Object[] call : reactContext().jsCalls) {
                if ("emit".equals(call[1]) && eventName.equals(call[2])) {
                    events.add(((WritableMap) call[3]).toHashMap());
                }
            }
        }
        return events;
    }

    static <T> T last(List<T> list) {
        // Fails with a clear message when nothing was emitted, instead of an index error.
        assertFalse("nothing emitted", list.isEmpty());
        return list.get(list.size() - 1);
    }

    static Map<String, Object> map(String key, Object value) {
        // A mutable one-entry map, so callers can add more entries.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    static boolean clickText(android.view.View view, String text) {
        // Depth-first search that returns true once a click on a TextView with exactly this text
        // is handled, and false when none is.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
