/*
 * Checks DownloadManager2's retry policy for hot-update downloads. A fake clock drives the delays,
 * and a MockWebServer is started only after the first attempt has failed. RxJava hooks make I/O
 * run on the calling thread and send computation-scheduler delays to a TestScheduler, so retries
 * fire only when the test advances that clock. Each download is watched by a Recorder listener
 * that keeps its last completed info, error, completion flag and reported total. The hooks are set
 * before and reset after each test, so the order of calls here relies on them.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import retrofit2.HttpException;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** DownloadManager2: a download into the hot-update cache, retried while the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    /**
     * Virtual time: a delayed retry fires only when advanceTimeBy passes its due time.
     */
    TestScheduler clock = new TestScheduler();

    @Before
    public void hooks() {
        // Immediate I/O runs each attempt on the thread that subscribes or retries.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void resetHooks() {
        // Clears both hooks so later tests get RxJava's real schedulers.
        RxJavaHooks.reset();
    }

    @Test
    public void retriesConnectionFailuresThreeTimesWithGrowingDelays() throws Exception {
        // Nothing listens on this port yet, so the first attempt is refused at once.
        int port = freePort();
        byte[] body = "bundle bytes".getBytes("UTF-8");

        // Server down at first, up before the first retry (3 s later).
        Recorder first = download("http://127.0.0.1:" + port + "/hot/a.zip");
        // 2999 ms is one short of the first 3 s retry, and the server starts in that gap.
        clock.advanceTimeBy(2999, TimeUnit.MILLISECONDS);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.start(port);
        try {
            idle();
            assertNull(first.info);
            // The last millisecond reaches 3000 ms and fires the retry, which now finds the
            // server.
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            idle();
            assertNull(first.error);
            File saved = new File(first.info.getSavePath());
            // The saved name is the URL's file key with ".0" appended, inside the hotupdate cache.
            assertEquals(UrlUtils.getFileKey("http://127.0.0.1:" + port + "/hot/a.zip") + ".0", saved.getName());
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            // The total passed to onProgress equals the body length.
            assertEquals(body.length, first.total);

            // An answer from the server is not retried.
            server.enqueue(new MockResponse().setResponseCode(404));
            Recorder missing = download(server.url("/hot/b.zip").toString());
            idle();
            assertTrue(missing.error instanceof HttpException);
            // Two requests in all: the successful retry and the single 404, which shows the 404
            // was not retried.
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }

        // Never up: after retries at 3, 6 and 9 s the failure reaches the listener.
        Recorder down = download("http://127.0.0.1:" + freePort() + "/hot/c.zip");
        // The three delays sum to 18 s; at 17 s the third retry is still pending, so no error has
        // arrived.
        clock.advanceTimeBy(3 + 6 + 9 - 1, TimeUnit.SECONDS);
        idle();
        assertNull(down.error);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertTrue(String.valueOf(down.error), down.error instanceof ConnectException);
        assertNull(down.info);
        // The no-argument onComplete is not called when the download ends in an error.
        assertFalse(down.completed);
    }

    static Recorder download(String url) {
        Recorder recorder = new Recorder();
        DownloadInfo info = new DownloadInfo();
        info.setConnectionTime(10);
        info.setCacheHelper(new DiskCacheHelper(RuntimeEnvironment.getApplication(), "hotupdate", 1 << 20));
        info.setUrl(url);
        info.setListener(recorder);
        DownloadManager2.getInstance().startDownload(info);
        return recorder;
    }

    static int freePort() throws Exception {
        // Port 0 makes the system pick a free port; the socket closes on return, so the port is
        // free to use afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static class Recorder extends DownloadListener<DownloadInfo> {
        DownloadInfo info;
        Throwable error;
        boolean completed;
        long total;

        @Override
        public void onComplete(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onComplete() {
            completed = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onProgress(long current, long total) {
            this.total = total;
        }
    }
}
