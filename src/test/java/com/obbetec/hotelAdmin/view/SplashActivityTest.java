/*
 * Drives SplashActivity through Robolectric against a mock server that serves a hot-source list
 * and the zip files it names. It then checks the download, the md5 check, the unpack, the saved
 * paths, the progress display and the hand-off to MainActivity. The static fields are the server's
 * state: tests set sources and offline before starting a splash, and the server appends each /hot/
 * path it serves to downloads so a test can count fetches. resetAppState clears app singletons and
 * this state before each test. runUntilDone pumps the main looper and the clock until the splash
 * finishes, collecting the progress texts it showed.
 */
package com.obbetec.hotelAdmin.view;

import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.mainScreen;
import static com.pd.sdk.TestApp.trackActivitiesAfresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obbetec.hotelAdmin.R;
import com.pd.sdk.AppServer;
import com.pd.sdk.AppStateManager;
import com.pd.sdk.DeviceIdProvider;
import com.pd.sdk.FileUtils;
import com.pd.sdk.HotSourceFiles;
import com.pd.sdk.HotUpdateManager2;
import com.pd.sdk.PreferenceHelper;
import com.pd.sdk.RouteParamsStore;
import com.pd.sdk.Router;
import com.pd.sdk.UrlUtils;
import com.solneria.template.TemplateApplication;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/** The launcher splash as the manifest starts it: hot update, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Shared by every test in the class and started before the first.
     */
    static MockWebServer server;
    /**
     * JSON array text returned as data for the category=all list request; "[]" means no source is
     * offered.
     */
    static volatile String sources = "[]";
    /**
     * Guarded by its own lock because the server thread appends to it while tests clear and count
     * it.
     */
    static final List<String> downloads = new ArrayList<>();
    /**
     * Built once in startServer. Their md5 values are what source() entries cite, so a matching
     * md5 makes a download valid.
     */
    static byte[] bundleZip;
    static byte[] tabZip;
    /**
     * When true, every request is dropped at connect, as with no network.
     */
    static volatile boolean offline;

    @BeforeClass
    public static void startServer() throws Exception {
        // A 20,000-byte bundle entry and a 100-byte image, so unpacked file lengths show which zip
        // was used.
        bundleZip = zip("index.android.bundle", 20_000);
        tabZip = zip("home.png", 100);
        server = AppServer.start(request -> {
            String path = request.getPath();
            if (offline) {
                // Checked first so that offline overrides every other path.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
            }
            // Only the list request with category=all gets the sources; any other query falls
            // through to 500.
            if (path.startsWith("/tools/ops/hot-sources?") && "all".equals(request.getRequestUrl().queryParameter("category"))) {
                return new MockResponse().setBody("{\"code\":0,\"data\":" + sources + "}");
            }
            if (path.startsWith("/hot/")) {
                synchronized (downloads) {
                    downloads.add(path);
                }
                // /hot/tab.zip gets the tab-icon zip and any other /hot/ path gets the bundle zip,
                // so a wrong-md5 test still downloads real bundle bytes.
                return new MockResponse().setBody(new Buffer().write(path.equals("/hot/tab.zip") ? tabZip : bundleZip));
            }
            return new MockResponse().setResponseCode(500);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void resetAppState() {
        // Singletons outlive the test's app: a fresh hot-update manager, and the activity tracker
        // registered with this app as it is at a process start.
        HotUpdateManager2.instance = null;
        trackActivitiesAfresh();
        // App state, stored route params and the tab icon path are cleared too, so one test's
        // start leaves no data for the next.
        AppStateManager.getInstance().clear(null);
        RouteParamsStore.getInstance(app()).clear();
        DeviceIdProvider.getInstance().setTabIconPath(null);
        // No sources and online by default; each test sets what it needs before starting a splash.
        sources = "[]";
        offline = false;
        synchronized (downloads) {
            downloads.clear();
        }
    }

    @Test
    public void coldStartDownloadsUnpacksShowsProgressAndOpensMain() throws Exception {
        // Two sources whose md5 values match the served zips: /hot/rn.zip with md5Hex(bundleZip)
        // as reactnative, and /hot/tab.zip with md5Hex(tabZip) as tabicon.
        sources = "[" + source("reactnative", "/hot/rn.zip", DigestUtils.md5Hex(bundleZip)) + ","
                + source("tabicon", "/hot/tab.zip", DigestUtils.md5Hex(tabZip)) + "]";
        TemplateApplication app = app();
        Intent launch = launchIntent();
        // The manifest's launcher entry must resolve to the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        List<String> shown = runUntilDone(splash);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The first progress text seen is 1%, and at least one different text follows, so the
        // progress moved.
        assertEquals("1%", shown.get(0));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> !s.equals("1%")));
        // Once done, the progress layout is hidden again.
        assertEquals(View.GONE, splash.findViewById(R.id.rl_progress).getVisibility());
        File bundle = new File(HotSourceFiles.getBundlePath(), "index.android.bundle");
        assertEquals(20_000, bundle.length());
        // The unpacked bundle's folder path includes the zip's md5, so a different bundle lands in
        // a different folder.
        assertTrue(bundle.getPath().contains(DigestUtils.md5Hex(bundleZip)));
        assertEquals(HotSourceFiles.getBundlePath(), PreferenceHelper.getString(app, "template_hotSource", "last_bundle_path", ""));
        assertTrue(PreferenceHelper.getString(app, "hotupdate", "all", "").contains("/hot/rn.zip"));
        String tabIcons = DeviceIdProvider.getInstance().getTabIconPath();
        assertEquals(100, new File(tabIcons, "home.png").length());
        assertTrue(tabIcons.endsWith(DigestUtils.md5Hex(tabZip) + File.separator));
        // Each of the two zips was fetched exactly once.
        assertEquals(2, downloads.size());
    }

    @Test
    public void offlineColdStartStillOpensMain() throws Exception {
        offline = true;
        // Read before the start so the test can show the bundle path is unchanged when no list
        // arrives.
        String before = HotSourceFiles.getBundlePath();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();

        runUntilDone(splash);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(before, HotSourceFiles.getBundlePath());
    }

    @Test
    public void laterStartsUseTheCachedDownload() throws Exception {
        sources = "[" + source("reactnative", "/hot/rn.zip", DigestUtils.md5Hex(bundleZip)) + "]";
        coldStartToMain();
        // The path after the first start, which downloaded and unpacked the bundle.
        String bundlePath = HotSourceFiles.getBundlePath();

        // Unpacked already: used as it is.
        coldStartToMain();
        assertEquals(bundlePath, HotSourceFiles.getBundlePath());
        // Unpacked folder lost: unpacked again from the cached download.
        FileUtils.delete(new File(bundlePath));
        coldStartToMain();
        assertEquals(20_000, new File(bundlePath, "index.android.bundle").length());
        // Only one download across three starts: the second start used the unpacked folder, and
        // the third unpacked again from the cached zip rather than the server.
        assertEquals(1, downloads.size());
    }

    @Test
    public void bundleWithWrongMd5IsRejectedAndMainStillOpens() throws Exception {
        // The md5 cited is that of the text "other", so it cannot match the bundle bytes the
        // server sends.
        sources = "[" + source("reactnative", "/hot/rn.zip", DigestUtils.md5Hex("other")) + "]";
        String before = HotSourceFiles.getBundlePath();
        coldStartToMain();

        assertEquals(before, HotSourceFiles.getBundlePath());
        // The cached download, named by the URL's file key plus ".0", must be gone after the md5
        // check fails.
        assertFalse(new File(HotUpdateManager2.getInstance(app()).getCacheDir(),
                UrlUtils.getFileKey(server.url("/hot/rn.zip").toString()) + ".0").exists());
        // The bundle was still fetched once; it is rejected only after download.
        assertEquals(1, downloads.size());
    }

    /** A cold start from the launcher run until it opens the main screen; the splash is then destroyed. */
    static void coldStartToMain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        runUntilDone(splash.get());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash is taken through pause, stop and destroy, as a finished activity would go,
        // before the caller starts another one.
        splash.pause().stop().destroy();
    }

    @Test
    public void backFromBackgroundResumesOnSameBundleAndRebuildsHomeOnNewOne() throws Exception {
        TemplateApplication app = app();
        ActivityController<SplashActivity> cold = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        runUntilDone(cold.get());
        ActivityController<MainActivity> main = mainScreen(shadowOf(app).getNextStartedActivity());
        cold.pause().stop().destroy();

        // Same bundle: the splash only closes over the running main screen.
        SplashActivity back = returnFromBackground(main);
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
        assertFalse(main.get().isFinishing());

        // A new bundle arrived meanwhile: all closes and home is rebuilt with the route params the
        // app kept, none: only the path travels.
        sources = "[" + source("reactnative", "/hot/rn.zip", DigestUtils.md5Hex(bundleZip)) + "]";
        back = returnFromBackground(main);
        assertTrue(main.get().isFinishing());
        Intent home = shadowOf(back).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Router.HOME_PATH, home.getStringExtra(Router.TARGET_PAGE_URL_KEY));
        // Exactly two extras; the test reads only the target page one.
        assertEquals(2, home.getExtras().size());
        assertTrue(HotSourceFiles.getBundlePath().contains(DigestUtils.md5Hex(bundleZip)));
    }

    /** Main screen to background and back: the app opens the splash again, which runs to its end. */
    static SplashActivity returnFromBackground(ActivityController<MainActivity> main) throws Exception {
        // Stopping and then restarting the main screen is what makes the app start the splash
        // again. The intent it starts must carry __from_foreground__.
        main.pause().stop();
        main.restart().resume();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue(intent.hasExtra("__from_foreground__"));
        // The splash is built from that very intent, so it sees the marker.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        runUntilDone(splash.get());
        splash.pause().stop().destroy();
        return splash.get();
    }

    @Test
    public void pushClickOpensHomeWithThePushParams() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, pushClick()).setup().get();
        runUntilDone(splash);

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Fields of the push body and of its extra string each arrive as separate extras on the
        // home intent, along with __EVENT_TYPE__ set to push.
        assertEquals("New order", home.getStringExtra("title"));
        assertEquals("Room 12", home.getStringExtra("text"));
        assertEquals("42", home.getStringExtra("orderId"));
        assertEquals("push", home.getStringExtra("__EVENT_TYPE__"));
    }

    @Test
    public void pushClickOnBackgroundedAppOpensOneSplashThenHome() throws Exception {
        ActivityController<SplashActivity> cold = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        runUntilDone(cold.get());
        ActivityController<MainActivity> main = mainScreen(shadowOf(app()).getNextStartedActivity());
        cold.pause().stop().destroy();
        // Main is left stopped, as a backgrounded app, before the push click arrives.
        main.pause().stop();

        runUntilDone(Robolectric.buildActivity(SplashActivity.class, pushClick()).setup().get());

        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("New order", home.getStringExtra("title"));
        // Only one activity was started after the push, the home screen; a second read finds none.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The launch intent as the push SDK hands a notification click to the splash. */
    static Intent pushClick() throws Exception {
        // extra and body are JSON objects turned into strings and stored as string values, so the
        // outer JSON holds text, not nested objects.
        String body = new JSONObject()
                .put("extra", new JSONObject().put("orderId", "42").toString())
                .put("body", new JSONObject().put("title", "New order").put("text", "Room 12").toString())
                .toString();
        return launchIntent().putExtra("body", body);
    }

    @Test
    public void broughtToFrontFinishesAtOnce() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT makes the splash finish before it sets up its layout, so
        // no progress view exists and nothing is started.
        Intent intent = launchIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.rl_progress));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    static Intent launchIntent() {
        // The launcher intent the package manager resolves for this package, as a home-screen tap
        // would send.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Runs the main looper (and lets the unzip thread work) until the splash leaves; returns the progress texts shown. */
    static List<String> runUntilDone(SplashActivity splash) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 20-second wall-clock limit ends the loop if the splash never finishes, instead of
        // hanging; the caller's asserts then fail.
        long end = System.currentTimeMillis() + 20_000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            // One task at a time, so each progress message is seen; time moves on only when none is due.
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                // The fake clock moves 50 ms to release delayed tasks, and the real 10 ms sleep
                // gives the unzip thread time to post its next message.
                ShadowSystemClock.advanceBy(50, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            // progressLayout is null when the splash never set up its layout, so it is checked
            // before use.
            if (splash.progressLayout != null && splash.progressLayout.getVisibility() == View.VISIBLE) {
                String text = splash.progressText.getText().toString();
                // The text and the bar must agree at every step, e.g. bar 37 with text "37%".
                assertEquals(text, splash.progressBar.getProgress() + "%");
                // Only changes are recorded, so seeing 1%, 1%, 5% yields [1%, 5%].
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
                    shown.add(text);
                }
            }
        }
        return shown;
    }

    static String source(String category, String path, String md5) {
        // One hot-source JSON entry that points at the mock server with fixed version fields. For
        // example, source("tabicon", "/hot/tab.zip", m) gives category tabicon, the server's full
        // URL for /hot/tab.zip and md5 m.
        return "{\"category\":\"" + category + "\",\"url\":\"" + server.url(path) + "\",\"md5\":\"" + md5
                + "\",\"versionMode\":\"2\",\"miniVersion\":\"0.9\",\"maxVersion\":\"1.0.0\"}";
    }

    static byte[] zip(String name, int size) throws Exception {
        byte[] content = new byte[size];
        // Seed 7 makes the bytes, and so each zip's md5, the same on every run.
        new Random(7).nextBytes(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's end records before the bytes are taken.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }
}
