/*
 * Checks the application start under Robolectric against one local mock server: the React packages
 * registered, the server base URL handed to each helper, the server-time sync that sets three
 * clock offsets, and the root check. The server is shared by every test in the class. It answers
 * the server-time path from serverTime unless serverFails is set, and gives status 500 otherwise.
 * Tests change those two fields between calls. resetClock zeroes every offset before each test, so
 * each assertion starts from a known clock.
 */
package com.obbetec.hotelAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pd.sdk.TestApp.app;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.facebook.react.ReactPackage;
import com.pd.sdk.ActivityTracker;
import com.pd.sdk.AppServer;
import com.pd.sdk.AppUpdateAgent;
import com.pd.sdk.ConfigManager;
import com.pd.sdk.CustomReactPackage;
import com.pd.sdk.DateUtils;
import com.pd.sdk.DateUtils2;
import com.pd.sdk.ExtraReactPackage;
import com.pd.sdk.LogCollectorManager2;
import com.pd.sdk.ReactModulePackage;
import com.pd.sdk.RootChecker;
import com.pd.sdk.SdkConfig;
import com.solneria.rn.device_info.netInfo.NetInfoManager;
import com.solneria.template.TemplateApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The program start as the manifest runs it: MyApplication on TemplateApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Started once before the first test and stopped after the last, so requests from earlier
     * tests remain in its record.
     */
    private static MockWebServer server;
    /**
     * Written by the tests and read by the server's response function, which can run on another
     * thread; hence volatile.
     */
    private static volatile long serverTime;
    private static volatile boolean serverFails;

    @BeforeClass
    public static void startServer() throws Exception {
        // With serverFails false, a path starting with /api/ops/server-time gets the body
        // {"currentTime":N}, where N is serverTime; with serverTime 0 that is {"currentTime":0}.
        // Every other request, and every request while serverFails is true, gets 500.
        server = AppServer.startWithImmediateIo(request -> request.getPath().startsWith("/api/ops/server-time") && !serverFails
                ? new MockResponse().setBody("{\"currentTime\":" + serverTime + "}") : new MockResponse().setResponseCode(500));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void resetClock() {
        // Each test starts with a working server and all three offsets at 0, so a test expecting
        // no change can compare with 0.
        serverFails = false;
        DateUtils.serverTimeOffset = 0;
        DateUtils2.serverTimeOffset = 0;
        LogCollectorManager2.getInstance().setTimeOffset(0);
    }

    @Test
    public void coldStartSetsUpEveryPart() {
        TemplateApplication app = app();
        assertSame(app, TemplateApplication.getInstance());
        // The host must carry all three package types, each checked by instanceof.
        List<ReactPackage> packages = app.getReactNativeHost().getPackages();
        assertTrue(packages.stream().anyMatch(p -> p instanceof CustomReactPackage));
        assertTrue(packages.stream().anyMatch(p -> p instanceof ExtraReactPackage));
        assertTrue(packages.stream().anyMatch(p -> p instanceof ReactModulePackage));
        // The expected URLs are built from the same system property the app reads, so they follow
        // whatever base the test setup placed there.
        String base = System.getProperty(ConfigManager.SERVER_PROPERTY);
        assertEquals(base + "/log/upload", LogCollectorManager2.getInstance().uploadUrl);
        assertEquals(base + "/tools/ops/client-ip-address", NetInfoManager.getInstance().url);
        assertEquals(base + "/tools/", SdkConfig.getInstance().baseUrl);
        assertTrue(ActivityTracker.instance.listener instanceof AppUpdateAgent);
    }

    @Test
    public void serverTimeSetsTheOffsetEveryClockReads() throws Exception {
        // The server clock is set 500,000 ms ahead of the local one, so the expected offset is
        // about 500,000. The 5,000 ms delta on the asserts below absorbs the time the request
        // takes.
        serverTime = System.currentTimeMillis() + 500_000;
        app().syncServerTime();

        assertEquals(500_000, DateUtils.serverTimeOffset, 5_000);
        assertEquals(500_000, DateUtils2.serverTimeOffset, 5_000);
        assertEquals(500_000, LogCollectorManager2.getInstance().timeOffset, 5_000);
        // The recorded request is read back to check its query: client=android and a non-empty
        // signature.
        RecordedRequest request = lastTimeRequest();
        assertEquals("android", request.getRequestUrl().queryParameter("client"));
        assertTrue(request.getRequestUrl().queryParameter("signature").length() > 0);
    }

    @Test
    public void failedOrZeroServerTimeLeavesTheClocksAlone() {
        TemplateApplication app = app();
        // The first sync gets a 500 and the second gets currentTime 0. After both, every offset
        // must still be 0, so neither a failure nor a zero time may become an offset.
        serverFails = true;
        app.syncServerTime();
        serverFails = false;
        serverTime = 0;
        app.syncServerTime();

        assertEquals(0, DateUtils.serverTimeOffset);
        assertEquals(0, DateUtils2.serverTimeOffset);
        assertEquals(0, LogCollectorManager2.getInstance().timeOffset);
    }

    @Test
    public void rootedDeviceIsSeenButTheAppsIsRootOverrideKeepsItAlive() {
        TemplateApplication app = app();
        // With no root package installed on the shadow package manager, the device reads as not
        // rooted.
        assertFalse(new RootChecker(app).isRooted());
        PackageInfo magisk = new PackageInfo();
        // Installing just the first name in ROOT_PACKAGES is enough for isRooted to turn true.
        magisk.packageName = RootChecker.ROOT_PACKAGES[0];
        shadowOf(app.getPackageManager()).installPackage(magisk);
        assertTrue(new RootChecker(app).isRooted());

        // The check runs on the now-rooted device. After one second of main-looper time, the
        // process must not have been killed.
        app.checkRootAndEmulator();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Drains every recorded request, waiting up to 100 ms for each, and returns the last one to
     * the server-time path, or null if none came. Requests from earlier calls stay queued on the
     * shared server, so the loop keeps the last match rather than the first.
     */
    private static RecordedRequest lastTimeRequest() throws InterruptedException {
        RecordedRequest last = null;
        for (RecordedRequest r; (r = server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().startsWith("/api/ops/server-time")) {
                last = r;
            }
        }
        return last;
    }
}
