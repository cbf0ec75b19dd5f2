/*
 * Holds back a single result from an upstream Observable until the downstream subscriber asks for
 * it, then emits it followed by completion. Upstream is requested without limit through
 * setProducer, while downstream requests reach request2 through SingleValueProducer. offerValue
 * and request2 race on the shared state, and whichever of the value and the request arrives second
 * performs the emission.
 */
package com.pd.sdk;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Producer;
import rx.Subscriber;

public abstract class SingleValueSubscriber<T, R> extends Subscriber<T> {

    /* Define states */
    public static final int STATE_DONE = 3;
    /**
     * States move from EMPTY to REQUESTED or HAS_VALUE, and then to DONE, which is final.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_HAS_VALUE = 2;
    public static final int STATE_REQUESTED = 1;

    public final Subscriber<? super R> child;
    public final AtomicInteger state;

    /**
     * When true, onCompleted emits value; otherwise the child only completes.
     */
    public boolean completeWithValue;

    public R value;

    public SingleValueSubscriber(Subscriber<? super R> child) {
        this.child = child;
        this.state = new AtomicInteger();
    }

    public final void completeChild() {
        child.onCompleted();
    }

    public final void offerValue(R value) {
        Subscriber<? super R> c = child;
        while (true) {
            int s = state.get();
            if (s == STATE_HAS_VALUE || s == STATE_DONE || c.isUnsubscribed()) {
                return;
            }
            if (s == STATE_REQUESTED) {
                c.onNext(value);
                if (!c.isUnsubscribed()) {
                    c.onCompleted();
                }
                state.lazySet(STATE_DONE);
                return;
            }
            // The value is stored before the CAS so that request2 finds it once HAS_VALUE is seen;
            // if a request wins the race, the CAS fails and the loop emits instead.
            this.value = value;
            if (state.compareAndSet(STATE_EMPTY, STATE_HAS_VALUE)) {
                return;
            }
        }
    }

    public final void request2(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required but it was " + n);
        }
        if (n == 0) {
            return;
        }
        Subscriber<? super R> c = child;
        while (true) {
            int s = state.get();
            if (s == STATE_REQUESTED || s == STATE_DONE || c.isUnsubscribed()) {
                return;
            }
            if (s == STATE_HAS_VALUE) {
                // The CAS lets only one caller emit the stored value. Example: a value offered
                // first moves the state from 0 to 2, then request(1) moves it from 2 to 3 and
                // emits.
                if (state.compareAndSet(STATE_HAS_VALUE, STATE_DONE)) {
                    c.onNext(value);
                    if (!c.isUnsubscribed()) {
                        c.onCompleted();
                    }
                }
                return;
            }
            if (state.compareAndSet(STATE_EMPTY, STATE_REQUESTED)) {
                return;
            }
        }
    }

    public final void attachProducer() {
        Subscriber<? super R> c = child;
        c.add(this);
        // Adding this to the child ties this subscriber's unsubscription to the child's.
        c.setProducer(new SingleValueProducer(this));
    }

    public final void subscribeTo(rx.Observable<? extends T> observable) {
        attachProducer();
        // attachProducer runs first so downstream requests already go to request2 before upstream
        // starts delivering.
        observable.unsafeSubscribe(this);
    }

    @Override
    public void onCompleted() {
        if (completeWithValue) {
            offerValue(value);
        } else {
            completeChild();
        }
    }

    @Override
    public void onError(Throwable e) {
        value = null;
        child.onError(e);
    }

    @Override
    public final void setProducer(Producer producer) {
        // Upstream may push without limit; only the downstream side is held back.
        producer.request(Long.MAX_VALUE);
    }

    public static final class SingleValueProducer implements Producer {

        public final SingleValueSubscriber<?, ?> source;

        public SingleValueProducer(SingleValueSubscriber<?, ?> source) {
            this.source = source;
        }

        @Override
        public void request(long n) {
            source.request2(n);
        }
    }
}
