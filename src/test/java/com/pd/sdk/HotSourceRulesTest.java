/*
 * Checks which hot sources HotUpdateManager2 keeps and downloads from the tools server's list,
 * using a MockWebServer that answers the list request with the JSON in sources. The server records
 * the name of every hot file requested, and answers those requests with 404. fetchAll runs the
 * manager's "all" fetch and drains the main looper. The test then compares the names stored in
 * preferences and the names downloaded against what the rules allow: time window by server time,
 * app version, newest of same-category overlaps, and the white and black lists. Static singletons
 * are reset before each test, so results don't carry over.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.solneria.hotsources.bean.HotSourceVO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Which hot sources of the tools server's list the app keeps and downloads. */
@RunWith(RobolectricTestRunner.class)
public class HotSourceRulesTest {
    /**
     * One hour in milliseconds.
     */
    static final long H = 3600_000L;
    static MockWebServer server;
    /**
     * Written by the test and read on the server's thread, hence volatile.
     */
    static volatile String sources = "[]";
    /**
     * The server thread adds to it; it is sorted, so it compares equal to a TreeSet of expected
     * names.
     */
    static final Set<String> downloads = Collections.synchronizedSet(new TreeSet<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startWithImmediateIo(request -> {
            if (request.getPath().startsWith("/tools/ops/hot-sources?")) {
                return new MockResponse().setBody("{\"code\":0,\"data\":" + sources + "}");
            }
            if (request.getPath().startsWith("/hot/")) {
                // substring(5) drops "/hot/", leaving the source name.
                downloads.add(request.getPath().substring(5));
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setResponseCode(500);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
        // Restores the server-time offset that the first test changes.
        DateUtils2.serverTimeOffset = 0;
    }

    @Before
    public void reset() {
        // Clearing the singleton makes getInstance build a new manager for each test.
        HotUpdateManager2.instance = null;
        SourceConfig.getInstance().whitelist.clear();
        SourceConfig.getInstance().blacklist.clear();
        downloads.clear();
    }

    @Test
    public void keepsSourcesInTheirServerTimeWindowForThisVersionAndOnlyTheNewestOfOverlaps() {
        // The server clock is 3 h ahead of the device; the app (versionName 1.0.0) goes by it.
        DateUtils2.serverTimeOffset = 3 * H;
        long now = System.currentTimeMillis();
        // Server time is now + 3 h, so live (now+2h..now+4h) is current, ended is over, and
        // localOnly fits only device time. later is ahead, and active and expire both 0 set no
        // window. exact matches 1.0.0 and otherExact does not, range 0.9..1.0 admits 1.0.0, tooNew
        // and tooOld fall outside, and noMode lacks versionMode. tabNew beats tabOld on updatedAt,
        // vidNew beats the overlapping vidOld, and vidApart overlaps nothing.
        sources = "[" + String.join(",",
                src("live", "reactnative", now + 2 * H, now + 4 * H, 0, "2", null, "0.9", "1.0.0"),
                src("ended", "startup", now - 2 * H, now - H, 0, "2", null, "0.9", "1.0.0"),
                src("localOnly", "gotoPage", now - H, now + H, 0, "2", null, "0.9", "1.0.0"),
                src("later", "appconfig", now + 5 * H, now + 6 * H, 0, "2", null, "0.9", "1.0.0"),
                src("exact", "hotupdatestrformat", 0, 0, 0, "1", "1.0.0", null, null),
                src("otherExact", "x1", 0, 0, 0, "1", "1.0", null, null),
                src("range", "x2", 0, 0, 0, "2", null, "0.9", "1.0"),
                src("tooNew", "x3", 0, 0, 0, "2", null, "1.0.1", "2"),
                src("tooOld", "x3", 0, 0, 0, "2", null, "0.1", "0.10"),
                src("noMode", "x4", 0, 0, 0, null, null, "0", "9"),
                src("tabNew", "tabicon", 0, 0, 2, "2", null, "0", "9"),
                src("tabOld", "tabicon", 0, 0, 1, "2", null, "0", "9"),
                src("vidNew", "video", now + 2 * H, now + 4 * H, 5, "2", null, "0", "9"),
                src("vidOld", "video", now + 3 * H, now + 5 * H, 4, "2", null, "0", "9"),
                src("vidApart", "video", now + 8 * H, now + 9 * H, 1, "2", null, "0", "9")) + "]";

        fetchAll();

        // Kept sources are expected in the server's list order.
        List<String> expected = Arrays.asList("live", "later", "exact", "range", "tabNew", "vidNew", "vidApart");
        assertEquals(expected, storedNames());
        // Current ones are fetched now, future ones ahead of time.
        assertEquals(new TreeSet<>(expected), downloads);
    }

    @Test
    public void whiteAndBlackListsDecideWhatIsDownloaded() {
        // All three pass the other rules, so only the lists decide: video is not whitelisted, and
        // tabicon is whitelisted but also blacklisted.
        sources = "[" + String.join(",",
                src("rn", "reactnative", 0, 0, 0, "2", null, "0", "9"),
                src("tab", "tabicon", 0, 0, 0, "2", null, "0", "9"),
                src("video", "video", 0, 0, 0, "2", null, "0", "9")) + "]";
        SourceConfig.getInstance().whitelist.addAll(Arrays.asList("reactnative", "tabicon"));
        SourceConfig.getInstance().blacklist.add("tabicon");

        fetchAll();

        assertEquals(Collections.singleton("rn"), downloads);
    }

    static void fetchAll() {
        // The false argument and the "all" key are passed as given; the stored list is then read
        // from the "all" preference key.
        HotUpdateManager2.getInstance(RuntimeEnvironment.getApplication()).fetchHotSources("all", false);
        TestApp.idle();
    }

    static List<String> storedNames() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored JSON list is read back from the hotupdate preferences, and each entry is
        // named by the last segment of its URL.
        List<HotSourceVO> stored = JsonUtils.parseList(PreferenceHelper.getString(app, "hotupdate", "all", ""), HotSourceVO.class);
        return stored.stream().map(vo -> Uri.parse(vo.getUrl()).getLastPathSegment()).collect(Collectors.toList());
    }

    static String src(String name, String category, long active, long expire, long updatedAt,
                      String mode, String target, String mini, String max) {
        List<String> fields = new ArrayList<>();
        fields.add("\"category\":\"" + category + "\"");
        fields.add("\"url\":\"" + server.url("/hot/" + name) + "\"");
        // The md5 field only carries the name; the server never serves a body to check it against.
        fields.add("\"md5\":\"" + name + "\"");
        fields.add("\"activeTime\":" + active);
        fields.add("\"expireTime\":" + expire);
        fields.add("\"updatedAt\":" + updatedAt);
        if (mode != null) {
            fields.add("\"versionMode\":\"" + mode + "\"");
        }
        if (target != null) {
            fields.add("\"targetVersion\":\"" + target + "\"");
        }
        // Max is added only together with mini, so a null mini also drops max.
        if (mini != null) {
            fields.add("\"miniVersion\":\"" + mini + "\",\"maxVersion\":\"" + max + "\"");
        }
        return "{" + String.join(",", fields) + "}";
    }
}
