package com.pd.sdk;

import java.io.IOException;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A test class's local server for the app: the app.server setting points the app's config at it. */
public final class AppServer {

    private AppServer() {
    }

    /** Starts one that answers each request so (null: 404 to all). */
    public static MockWebServer start(Function<RecordedRequest, MockResponse> answer) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer != null ? answer.apply(request) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(ConfigManager.SERVER_PROPERTY, server.url("").toString().replaceAll("/$", ""));
        return server;
    }

    /** As start, with the app's io() work run at once on the thread that subscribes. */
    public static MockWebServer startWithImmediateIo(Function<RecordedRequest, MockResponse> answer) throws IOException {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        return start(answer);
    }

    /** Stops it, clears the setting and resets the RxJava hooks. */
    public static void stop(MockWebServer server) throws IOException {
        System.clearProperty(ConfigManager.SERVER_PROPERTY);
        RxJavaHooks.reset();
        server.shutdown();
    }
}
