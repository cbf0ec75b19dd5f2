/*
 * Drives the application object's exit and app-update entries under Robolectric against a mock
 * server whose app-update endpoint serves the static update JSON and counts each hit in
 * updateChecks. Before each test the activity tracking is reset, AppUpdateManager.instance is
 * dropped, and the served reply goes back to no update with the count at zero, so counts start
 * from a known state. The tests read updateChecks straight after a call with no waiting. The exit
 * test steps the main looper by hand to pin the shutdown's timing, then gathers log records from
 * both the server and the collector's unsent store.
 */
package com.solneria.template;

import static com.pd.sdk.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.startMain;
import static com.pd.sdk.TestApp.trackActivitiesAfresh;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.facebook.react.bridge.WritableMap;
import com.pd.sdk.ActivityTracker;
import com.pd.sdk.AppServer;
import com.pd.sdk.AppUpdateManager;
import com.pd.sdk.LogBuffer;
import com.pd.sdk.LogCollectorManager2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's own entries: exit, and the version API JavaScript calls. */
@RunWith(RobolectricTestRunner.class)
public class TemplateApplicationTest {
    private static MockWebServer server;
    /**
     * Put raw inside {"data":...}, so it must be a JSON value; volatile since the server thread
     * reads it.
     */
    private static volatile String update;
    private static final AtomicInteger updateChecks = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        // startsWith lets paths with a query string match; all others get 404.
        server = AppServer.startWithImmediateIo(request -> {
            if (request.getPath().startsWith("/api/ops/app-update")) {
                updateChecks.incrementAndGet();
                return new MockResponse().setBody("{\"data\":" + update + "}");
            }
            return new MockResponse().setResponseCode(404);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void trackThisApp() {
        trackActivitiesAfresh();
        // Dropping the singleton makes each test's update manager start with no earlier state.
        AppUpdateManager.instance = null;
        update = "{\"update\":false}";
        updateChecks.set(0);
    }

    @Test
    public void exitRecordsTheCloseThenFinishesEveryScreenAndEndsTheProcess() throws Exception {
        Activity main = startMain();
        // Clears kills recorded by earlier tests so wasKilled reflects only this exit.
        ShadowProcess.clearKilledProcesses();

        app().exitApp();
        // Example: after 199 ms of looper time nothing is finished or killed; the next 1 ms
        // reaches 200 ms, when every tracked screen finishes and the process is killed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(main.isFinishing());
        assertTrue(ActivityTracker.activities.isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The close and session-end records are made (sent, or waiting behind an upload).
        String records = "";
        // Polls up to 5 s, each round draining every request the server recorded and adding the
        // collector's buffered logs, since a record may be uploaded or still waiting.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !(records.contains("\"type\":\"close\"") && records.contains("\"type\":\"session_end\"")); Thread.sleep(20)) {
            for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.MILLISECONDS)) != null; ) {
                records += r.getBody().readUtf8();
            }
            LogBuffer store = LogCollectorManager2.getInstance().logStore;
            // Reads the logs under the store's own lock.
            synchronized (store) {
                records += String.join(",", store.logs);
            }
        }
        assertTrue(records.contains("\"type\":\"close\""));
        assertTrue(records.contains("\"type\":\"session_end\""));
    }

    @Test
    public void versionApiReportsTheServedVersionAndChecksOnRequest() {
        // The apk URL points at this server, which answers 404 for it; only the version data is
        // checked.
        update = "{\"update\":true,\"versionName\":\"9.9.9\",\"newApkSize\":1,\"newApkMd5\":\"x\",\"apkUrl\":\"" + server.url("/app.apk") + "\"}";
        startMain();
        idle();
        // Example: the main screen's start made the first check, so the result reports update 1
        // and version 9.9.9.
        WritableMap version = app().checkAppVersion(null);
        assertEquals(1, version.getInt("update"));
        assertEquals("9.9.9", version.getString("version"));

        // JS asks again after the server withdrew the update: "already the latest" shows.
        update = "{\"update\":false}";
        app().updateAppVersion(null);
        idle();
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
        version = app().checkAppVersion(null);
        assertEquals(0, version.getInt("update"));
        assertEquals("", version.getString("version"));
        // Two checks: one from the main screen's start and one from updateAppVersion.
        assertEquals(2, updateChecks.get());
    }

    @Test
    public void versionRequestsAreThrottledAndNeedTheMainScreen() {
        // No main screen: nothing is checked.
        app().updateAppVersion(null);
        assertEquals(0, updateChecks.get());

        startMain();
        idle();
        assertEquals(1, updateChecks.get());
        // Zeroing lastUpdateTime puts the last request far in the past so the next call is not
        // throttled.
        app().lastUpdateTime = 0;
        app().updateAppVersion(null);
        assertEquals(2, updateChecks.get());
        // Within 3 s of the last request: ignored; after them: checked.
        app().updateAppVersion(null);
        assertEquals(2, updateChecks.get());
        // Example: moving lastUpdateTime back 3001 ms puts it just past the 3000 ms window, so
        // this call checks and the count reaches 3.
        app().lastUpdateTime -= 3001;
        app().updateAppVersion(null);
        idle();
        assertEquals(3, updateChecks.get());

        // After a manual check, the main screen's own check stays quiet again.
        ShadowToast.reset();
        startMain();
        idle();
        assertEquals(4, updateChecks.get());
        // The reset above makes a null here mean this start's check showed no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
