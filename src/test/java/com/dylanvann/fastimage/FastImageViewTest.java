/*
 * Runs the fast image view under Robolectric against a local MockWebServer, driving it the way
 * React Native does: props set, then onAfterUpdate with the manager, a Glide request manager and
 * the shared URL-to-views map. Each test checks the drawable the view ends with and the
 * receiveEvent calls recorded on the React context, polling the main looper so Glide's callbacks
 * are delivered.
 */
package com.dylanvann.fastimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The fast image view loading a JS source through Glide and reporting to JS. */
@RunWith(RobolectricTestRunner.class)
public class FastImageViewTest {
    private static MockWebServer server;

    private ReactApplicationContext js;
    private FastImageViewWithUrl view;
    private RequestManager glide;
    /**
     * Passed to every onAfterUpdate call of a test, so a test can check which views are registered
     * under a URL.
     */
    private final Map<String, List<FastImageViewWithUrl>> viewsForUrls = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // A tiny all-black 3x2 PNG, encoded once with ImageIO and served for every /img/ path.
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths under /img/ get the PNG, and those containing slow get their headers 500
                // ms late; everything else is a 404.
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(new Buffer().write(png.toByteArray()))
                            .setHeadersDelay(request.getPath().contains("slow") ? 500 : 0, TimeUnit.MILLISECONDS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port; server.url builds URLs with it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void newView() {
        // A fresh React context per test keeps the recorded JS calls of one test out of the next.
        Application app = RuntimeEnvironment.getApplication();
        js = new ReactApplicationContext(app);
        view = new FastImageViewWithUrl(new ThemedReactContext(js, app));
        // Id 7 is what every event must carry, and 30x20 is the size the load event is expected to
        // report.
        view.setId(7);
        view.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
        glide = Glide.with(app);
    }

    @Test
    public void servedImageLoadsThroughGlideAndReportsToJs() throws Exception {
        String url = server.url("/img/a.png").toString();
        Drawable placeholder = new ColorDrawable(0xff00ff00);
        view.setSource(source(url, "X-Token", "t1"));
        view.setDefaultSource(placeholder);
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);

        // The placeholder shows at once, before the network load completes.
        assertSame(placeholder, view.getDrawable());
        List<Object[]> events = awaitEvent("onFastImageLoadEnd");
        assertEquals(List.of("onFastImageLoadStart", "onFastImageLoad", "onFastImageLoadEnd"), names(events));
        // The 3x2 image fitted into the 30x20 view.
        WritableMap size = (WritableMap) events.get(1)[4];
        assertEquals(30, size.getInt("width"));
        assertEquals(20, size.getInt("height"));
        // Index 2 of a recorded call is the target view id.
        assertEquals(7, events.get(1)[2]);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // Waits for the image request and checks that the source's X-Token header was sent with
        // it.
        RecordedRequest request = takeRequest("/img/a.png");
        assertEquals("t1", request.getHeader("X-Token"));

        // An update that changes neither source nor placeholder loads nothing again.
        js.jsCalls.clear();
        // Same source and placeholder objects as before: no new load, so not even a start event.
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);
        assertEquals(List.of(), names(js.jsCalls));

        // The same URL again keeps one entry for this view.
        view.setSource(source(url, null, null));
        // Only the headers differ, so the map, keyed by URL, must still list this view exactly
        // once.
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);
        assertEquals(List.of(view), viewsForUrls.get(url));
    }

    @Test
    public void failedOrMissingSourcesReportErrorsOrShowThePlaceholder() throws Exception {
        // Served 404: error, then load end; the placeholder stays.
        Drawable placeholder = new ColorDrawable(0xffff0000);
        // The path is outside /img/, so the dispatcher answers 404.
        view.setSource(source(server.url("/missing.png").toString(), null, null));
        view.setDefaultSource(placeholder);
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);
        List<Object[]> events = awaitEvent("onFastImageLoadEnd");
        assertEquals(List.of("onFastImageLoadStart", "onFastImageError", "onFastImageLoadEnd"), names(events));
        assertSame(placeholder, view.getDrawable());

        // A bundled-image name the app does not have: error event, nothing requested or shown.
        js.jsCalls.clear();
        // The error arrives without a start or end event, so the view never began a load.
        view.setSource(source("no_such_picture", null, null));
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);
        assertEquals(List.of("onFastImageError"), names(js.jsCalls));
        assertTrue(((WritableMap) js.jsCalls.get(0)[4]).getString("message").startsWith("Invalid source prop"));
        assertNull(view.getDrawable());

        // A blank uri with a placeholder: the placeholder shows as fallback, no start event.
        js.jsCalls.clear();
        // A single space counts as blank.
        view.setSource(source(" ", null, null));
        view.setDefaultSource(placeholder);
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);
        assertSame(placeholder, view.getDrawable());
        assertEquals(List.of(), names(js.jsCalls));
    }

    @Test
    public void removingTheSourceCancelsAPendingLoad() throws Exception {
        // The slow path holds its headers back 500 ms, so the load is still pending when the
        // source is removed.
        view.setSource(source(server.url("/img/slow.png").toString(), null, null));
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);
        view.setSource(null);
        view.setDefaultSource(null);
        view.onAfterUpdate(new FastImageViewManager(), glide, viewsForUrls);

        // The served image (sent after 500 ms) must not reach the view or JS.
        long end = System.currentTimeMillis() + 1500;
        // Idles the main looper for 1.5 s, well past the 500 ms delay, so any late result would be
        // delivered before the asserts.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The cancelled load keeps its start event; no load, error or end event follows.
        assertEquals(List.of("onFastImageLoadStart"), names(js.jsCalls));
        assertNull(view.getDrawable());
    }

    /**
     * Builds a source prop map: uri, plus a headers map with one entry when a header name is
     * given.
     */
    private static JavaOnlyMap source(String uri, String header, String value) {
        JavaOnlyMap source = new JavaOnlyMap();
        source.putString("uri", uri);
        if (header != null) {
            JavaOnlyMap headers = new JavaOnlyMap();
            headers.putString(header, value);
            source.putMap("headers", headers);
        }
        return source;
    }

    /**
     * Polls up to 10 s, idling the main looper each round so posted callbacks run, and returns a
     * copy of the calls so later events cannot change it.
     */
    private List<Object[]> awaitEvent(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !names(js.jsCalls).contains(name)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new ArrayList<>(js.jsCalls);
    }

    // receiveEvent calls are recorded as {"RCTEventEmitter", "receiveEvent", id, name, map}.
    private static List<Object> names(List<Object[]> calls) {
        synchronized (calls) {
            return calls.stream().map(c -> c[3]).collect(Collectors.toList());
        }
    }

    /**
     * Takes recorded requests until one matches the path, waiting up to 5 s for each, and fails
     * when none comes.
     */
    private static RecordedRequest takeRequest(String path) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request for " + path);
    }
}
