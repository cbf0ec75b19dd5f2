package com.pd.sdk;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.util.concurrent.TimeUnit;

/** JavaScript's side of a call: what the promise got, and how many times it was settled. */
public class TestPromise implements Promise {
    public volatile int settled;
    public volatile Object value;
    public volatile String code;
    public volatile String message;

    public boolean settled() {
        return settled > 0;
    }

    /** The value, as the map JavaScript gets. */
    public ReadableMap map() {
        return (ReadableMap) value;
    }

    /** Waits up to five seconds, running the main looper, for work on other threads to settle it. */
    public TestPromise await() throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!settled() && System.nanoTime() < end) {
            TestApp.idle();
            Thread.sleep(10);
        }
        TestApp.idle();
        assertTrue("promise not settled", settled());
        return this;
    }

    @Override
    public void resolve(Object value) {
        this.value = value;
        settled++;
    }

    @Override
    public void reject(String code, String message) {
        this.code = code;
        this.message = message;
        settled++;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, String.valueOf(throwable));
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        reject(code, message);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, String.valueOf(throwable));
    }
}
