/*
 * Drives the app's log collector through its public recording calls and checks what reaches the
 * upload path of a MockWebServer. The class-wide server queues every /log/upload request in
 * uploads and answers 200 while okAnswers is still positive, 500 after that; any other path gets
 * 500 and is not queued. Each test starts from an emptied store and JSON cache with unlimited 200
 * answers, and afterwards gets back debug mode, the 500 upload limit, server time 0 and no token
 * rule. Records and uploads run on background threads, so the private idle waits for them to go
 * quiet before the assertions drain uploads through uploaded, entries, types and find.
 */
package com.rxhui.android_log_sdk;

import static com.pd.sdk.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obbetec.hotelAdmin.view.SplashActivity;
import com.pd.sdk.AppServer;
import com.pd.sdk.AppSessionState;
import com.pd.sdk.LogBuffer;
import com.pd.sdk.LogCollectorManager2;
import com.pd.sdk.Router;
import com.solneria.template.TemplateApplication;
import com.solneria.view.idcard.IDCardScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Log recording and upload as the app sets the collector up at start (logUrl on MockWebServer). */
@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {
    /**
     * Shared by every test in the class: started before the first one and stopped after the last.
     */
    private static MockWebServer server;
    /**
     * Holds each upload request in arrival order, whatever it was answered, so a request that got
     * 500 is still here to inspect; tests drain it with poll.
     */
    private static final BlockingQueue<RecordedRequest> uploads = new LinkedBlockingQueue<>();
    /** Upload requests answered 200 before the server starts answering 500. */
    private static final AtomicInteger okAnswers = new AtomicInteger();

    /**
     * Any setting a test changes through it is put back after the test by restoreTheAppsSettings.
     */
    private final LogCollectorManager log = LogCollectorManager.sharedInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(request -> {
            // Only upload paths are queued, so another request the app sends to this server never
            // counts as an upload.
            if (!request.getPath().startsWith("/log/upload")) {
                return new MockResponse().setResponseCode(500);
            }
            uploads.add(request);
            // getAndDecrement returns the old value: with okAnswers set to 1 the first upload gets
            // 200 (1 > 0) and every later one gets 500 (0, -1, ...), while Integer.MAX_VALUE keeps
            // answering 200.
            return new MockResponse().setResponseCode(okAnswers.getAndDecrement() > 0 ? 200 : 500);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void emptyTheBuffer() throws Exception {
        // Lets work left over from the previous test finish first; otherwise a late record or
        // upload could land in this test's store or queue after the clearing.
        idle();
        // Both the records and their cached JSON form are dropped, so nothing buffered earlier
        // carries into this test.
        LogCollectorManager2.getInstance().logStore.clearLogs();
        LogCollectorManager2.getInstance().logStore.resetJsonCache();
        uploads.clear();
        // Every upload is answered 200 unless a test lowers this.
        okAnswers.set(Integer.MAX_VALUE);
    }

    @After
    public void restoreTheAppsSettings() throws Exception {
        // Pending records and uploads finish under the test's own settings before those settings
        // are restored.
        idle();
        // Debug mode on, an upload limit of 500, server time 0 and no "token" category config.
        log.setDebugMode(true);
        log.setUploadMaxLimit(500);
        log.setServerTime(0);
        LogCollectorManager2.getInstance().getCategoryConfigs().remove("token");
    }

    @Test
    public void forcedRecordIsPostedAtOnceWithItsFieldsAndMaskedValues() throws Exception {
        // start_time is checked below as the local clock plus this 100000 ms, within 5000 ms.
        log.setServerTime(100_000);
        // A logFilter entry without start/end: initLogCollector maps its key to no rule.
        log.addCommonDesensitizationMap(Collections.singletonMap("token", null));
        Map<String, Object> params = new HashMap<>();
        params.put("desc", "order opened");
        params.put("phone", "13812345678");
        params.put("idCard", "110101199001011234");
        params.put("token", "abcdefghij");
        params.put("room", 12);
        // The true argument forces this record out: one idle is enough for it to be posted, with
        // no batch size reached.
        log.recordInfo(LogCategory.PAGE, "order_open", true, params);
        idle();

        // poll does not wait, so the upload must already have arrived during idle; otherwise
        // request is null and the next line fails.
        RecordedRequest request = uploads.poll();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        JSONObject entry = find(entries(request), "order_open");
        assertEquals("page", entry.getString("category"));
        assertEquals("info", entry.getString("level"));
        assertEquals("order opened", entry.getString("desc"));
        JSONObject sent = entry.getJSONObject("params");
        // Masking keeps the ends of each value: the phone keeps 3 + 4 digits around 4 stars, the
        // 18-character id card keeps 4 + 4 around 10 stars, and the 10-character token, whose
        // filter entry has no rule, keeps 3 + 4 around 3 stars.
        assertEquals("138****5678", sent.getString("phone"));
        assertEquals("1101**********1234", sent.getString("idCard"));
        assertEquals("abc***ghij", sent.getString("token"));
        // A number in params arrives as a JSON string.
        assertEquals("12", sent.getString("room"));
        assertEquals(System.currentTimeMillis() + 100_000, entry.getLong("start_time"), 5_000);
        assertEquals("internal", entry.getString("market_channel"));
        assertEquals("android", entry.getJSONObject("device").getString("client"));
        assertEquals(app().getPackageName(), entry.getString("app_package"));
    }

    @Test
    public void recordsBelowTheLevelAreDroppedAndAnErrorIsPostedAtOnce() throws Exception {
        // With debug mode off, debug records are dropped and a warning is buffered without an
        // upload.
        log.setDebugMode(false);
        log.recordDebug("debug_off", true, null);
        log.recordWarn("warned");
        idle();
        assertTrue(uploads.isEmpty());

        // An error is posted at once and carries the buffered warning in the same upload.
        log.recordError("failed");
        idle();
        List<String> types = types(uploaded());
        assertTrue(types.contains("warned") && types.contains("failed"));
        assertFalse(types.contains("debug_off"));

        log.setDebugMode(true);
        // With debug mode back on, a debug record with the force flag is posted at once.
        log.recordDebug("debug_on", true, null);
        idle();
        assertTrue(types(uploaded()).contains("debug_on"));
    }

    @Test
    public void thirtyOneRecordsTriggerAnUpload() throws Exception {
        // 29 records stay below the batch size, so none of them are sent.
        for (int i = 0; i < 29; i++) {
            log.recordInfo("step", Collections.singletonMap("desc", "n" + i));
        }
        idle();
        assertTrue(uploads.isEmpty());

        log.recordInfo("step", Collections.singletonMap("desc", "n29"));
        log.recordInfo("step", Collections.singletonMap("desc", "n30"));
        idle();
        // At least 30 go out, and what was sent plus what is still stored is exactly 31, so no
        // record is lost or sent twice, whichever of the last two records started the upload.
        List<JSONObject> sent = uploaded();
        assertTrue(sent.size() >= 30);
        assertEquals(31, sent.size() + LogCollectorManager2.getInstance().logStore.getLogCount());
    }

    @Test
    public void exitUploadsWhatIsBuffered() throws Exception {
        log.recordInfo("before_exit");
        idle();
        assertTrue(uploads.isEmpty());

        // Only the first request after the exit is checked; later ones, which carry the exit's own
        // records, stay in uploads until the next test's setup clears them.
        app().exitApp();
        idle();
        // Sent by the release, before the exit records its own close and session end.
        assertEquals(Collections.singletonList("before_exit"), types(entries(uploads.poll())));
    }

    @Test
    public void failedUploadKeepsItsRecordsForTheNextAndRequestsStayWithinTheLimit() throws Exception {
        // With a limit of 2 and one 200 answer, the three records a, b and c go out as a request
        // of 2 (answered 200) and then a request of 1 (answered 500).
        log.setUploadMaxLimit(2);
        okAnswers.set(1);
        log.recordInfo("a");
        log.recordInfo("b");
        log.recordInfo("c");
        idle();
        // Asks for an upload now instead of waiting for the batch size.
        log.noticeReport();
        idle();
        assertEquals(2, uploads.size());
        List<String> first = types(entries(uploads.poll()));
        List<String> failed = types(entries(uploads.poll()));
        assertEquals(2, first.size());
        assertEquals(1, failed.size());

        // The record whose upload failed is sent again with d: 2 entries, still within the limit
        // of 2.
        okAnswers.set(Integer.MAX_VALUE);
        log.recordInfo("d");
        idle();
        log.noticeReport();
        idle();
        List<String> next = types(uploaded());
        // Which record ended up in the failed request depends on the split, so the check uses
        // failed.get(0) rather than a fixed name.
        assertTrue(next.contains(failed.get(0)) && next.contains("d"));
        assertEquals(2, next.size());
    }

    @Test
    public void countersGrowWithEachSessionAndStart() throws Exception {
        TemplateApplication app = app();
        // The in-memory counters are compared with the strings that the prefs file named by
        // LogBuffer.PREFS_NAME holds for them.
        AppSessionState state = log.getLogParamsManager();
        SharedPreferences store = app.getSharedPreferences(LogBuffer.PREFS_NAME, 0);
        int starts = state.getStartUpCount();
        int sessions = state.getSessionCount();
        assertEquals(String.valueOf(starts), store.getString(AppSessionState.START_UP_TIMES_KEY, null));
        assertEquals(String.valueOf(sessions), store.getString(AppSessionState.SESSION_TIMES_KEY, null));

        // The app goes to the background (the session ends and is sent) and comes back.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // Turning the phone rebuilds the screen within the same session.
        splash.recreate();
        idle();
        // Recreating the activity does not add a session.
        assertEquals(String.valueOf(sessions), store.getString(AppSessionState.SESSION_TIMES_KEY, null));
        // Stopping the only activity sends the app to the background: session_end carries the
        // session count that was current until then.
        splash.pause().stop();
        idle();
        JSONObject end = find(uploaded(), "session_end");
        assertEquals(sessions, end.getInt("session_count"));
        // Coming back to the foreground starts session sessions + 1 under the same start-up count.
        splash.restart().start().resume();
        idle();
        // The start-up step that runs at every app start.
        app.initLifecycle();
        idle();
        // Worked example: from starts 3 and sessions 5, the foreground return makes session 6
        // under start-up 3, and initLifecycle makes start-up 4 with session 7.
        assertEquals(String.valueOf(starts + 1), store.getString(AppSessionState.START_UP_TIMES_KEY, null));
        assertEquals(String.valueOf(sessions + 2), store.getString(AppSessionState.SESSION_TIMES_KEY, null));

        log.noticeReport();
        idle();
        List<JSONObject> sent = uploaded();
        List<String> sessionStarts = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (JSONObject entry : sent) {
            ids.add(entry.getInt("log_id"));
            if (entry.getString("type").equals("session_start")) {
                sessionStarts.add(entry.getInt("session_count") + "/" + entry.getInt("startup_count"));
            }
        }
        // Every uploaded entry has its own log_id.
        assertEquals(sent.size(), ids.stream().distinct().count());
        // Compared as sets, so the order of the two session_start entries does not matter.
        assertEquals(new HashSet<>(Arrays.asList((sessions + 1) + "/" + starts, (sessions + 2) + "/" + (starts + 1))),
                new HashSet<>(sessionStarts));
    }

    @Test
    public void openingAPageMovesTheCurrentOneToPrevious() throws Exception {
        // Three pages open in turn: splash, the ID card scan with a target URL and an isFont
        // extra, then splash again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent scan = new Intent(app(), IDCardScanActivity.class)
                .putExtra(Router.TARGET_PAGE_URL_KEY, "app://hotel/idcard/scan?side=front&phone=13812345678")
                .putExtra("isFont", true);
        Robolectric.buildActivity(IDCardScanActivity.class, scan).setup();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each page reports 600 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        idle();

        List<JSONObject> pageIns = new ArrayList<>();
        for (JSONObject entry : uploaded()) {
            if (entry.getString("type").equals("page_in")) {
                pageIns.add(entry);
            }
        }
        // Sorting by log_id restores the order in which the pages opened; optInt gives 0 to an
        // entry without an id.
        pageIns.sort((x, y) -> Integer.compare(x.optInt("log_id"), y.optInt("log_id")));
        assertEquals(3, pageIns.size());
        JSONObject native1 = pageIns.get(1);
        // A page opened with a target URL is named by the URL's path, and its query becomes
        // current_page_params with the phone masked.
        assertEquals("/idcard/scan", native1.getString("current_page"));
        // A page without a URL is named by its activity class's simple name.
        assertEquals("SplashActivity", native1.getString("prev_page"));
        assertEquals("front", native1.getJSONObject("current_page_params").getString("side"));
        assertEquals("138****5678", native1.getJSONObject("current_page_params").getString("phone"));
        JSONObject splash2 = pageIns.get(2);
        assertEquals("SplashActivity", splash2.getString("current_page"));
        assertEquals("/idcard/scan", splash2.getString("prev_page"));
        assertEquals("front", splash2.getJSONObject("prev_page_params").getString("side"));
        // The isFont extra is reported in ext_info as the string "true" under the key "font".
        assertEquals("true", splash2.getJSONObject("ext_info").getString("font"));
    }

    /** Waits until the record threads and the upload are done. */
    private static void idle() throws InterruptedException {
        ThreadPoolExecutor records = (ThreadPoolExecutor) LogCollectorManager2.EXECUTOR;
        LogCollectorManager2 engine = LogCollectorManager2.getInstance();
        long end = System.currentTimeMillis() + 10_000;
        // Ends after three quiet checks in a row, 20 ms apart, or after 10 s; the timeout does not
        // fail the test, so later assertions then show what went wrong.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            boolean busy = records.getActiveCount() > 0 || !records.getQueue().isEmpty()
                    || (engine.uploadTask != null && !engine.uploadTask.isDone());
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    private static List<JSONObject> uploaded() throws Exception {
        List<JSONObject> all = new ArrayList<>();
        // Drains only the requests already in the queue; anything that arrives later stays for the
        // next call.
        for (RecordedRequest request; (request = uploads.poll()) != null; ) {
            all.addAll(entries(request));
        }
        return all;
    }

    private static List<JSONObject> entries(RecordedRequest request) throws Exception {
        // Each request body is a JSON array of entries; readUtf8 consumes the body buffer, so a
        // request can be parsed only once.
        JSONArray array = new JSONArray(request.getBody().readUtf8());
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static List<String> types(List<JSONObject> entries) throws Exception {
        List<String> types = new ArrayList<>();
        for (JSONObject entry : entries) {
            types.add(entry.getString("type"));
        }
        return types;
    }

    /**
     * Returns the first entry of the type; the AssertionError lists every entry to show what was
     * sent instead.
     */
    private static JSONObject find(List<JSONObject> entries, String type) throws Exception {
        for (JSONObject entry : entries) {
            if (entry.getString("type").equals(type)) {
                return entry;
            }
        }
        throw new AssertionError("no " + type + " in " + entries);
    }
}
