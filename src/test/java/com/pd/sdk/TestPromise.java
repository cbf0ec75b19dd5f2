package com.pd.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** JavaScript's side of a call: what the promise got. */
class TestPromise implements Promise {
    private final CountDownLatch done = new CountDownLatch(1);
    volatile Object value;
    volatile String code;

    boolean settled() {
        return done.getCount() == 0;
    }

    Object await() throws InterruptedException {
        for (int i = 0; i < 250 && !settled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("promise not settled", settled());
        return value;
    }

    @Override
    public void resolve(Object value) {
        this.value = value;
        done.countDown();
    }

    @Override
    public void reject(String code, String message) {
        this.code = code;
        done.countDown();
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
        reject("", String.valueOf(throwable));
    }
}
