/*
 * Keeps at most count of the latest source items in a deque, dropping the oldest when it is full,
 * and emits them only after the source completes. Requests from the child go to the
 * BackpressureUtils post-complete helpers. These hold the requests until completion, then drain
 * the deque against them and unwrap each entry through call. With count 2 and a source of 1, 2, 3,
 * the child receives 2 and 3.
 */
package com.pd.sdk;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicLong;

import rx.internal.operators.NotificationLite;
import rx.Producer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.internal.operators.BackpressureUtils;

/**
 * Emits only the last {@code count} items of the source.
 **/
public final class TakeLastOperator<T> implements rx.Observable.Operator<T, T> {
    public final int count;

    public TakeLastOperator(final int count) {
        // A negative count is rejected.
        if (count < 0) {
            throw new IndexOutOfBoundsException("count cannot be negative");
        }
        this.count = count;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        final TakeLastSubscriber<T> subscriber = new TakeLastSubscriber<T>(child, count);

        // Linking the subscriber to the child means the child's unsubscribe also ends the upstream
        // subscription.
        child.add(subscriber);

        child.setProducer(new Producer() {
            @Override
            public void request(final long n) {
                subscriber.requestMore(n);
            }
        });
        return subscriber;
    }

    /**
     * Buffers the last count items and emits them once the source completes.
     **/
    public static final class TakeLastSubscriber<T> extends Subscriber<T> implements Func1<Object, T> {
        public final Subscriber<? super T> child;
        public final AtomicLong requested;
        public final int count;
        public final ArrayDeque<Object> buffer;

        public TakeLastSubscriber(final Subscriber<? super T> child, final int count) {
            this.child = child;
            this.count = count;
            this.requested = new AtomicLong();
            this.buffer = new ArrayDeque<Object>();
        }

        public void requestMore(final long n) {
            // Do not take 0 or negative value.
            if (n > 0) {
                BackpressureUtils.postCompleteRequest(requested, n, buffer, child, this);
            }
        }

        @Override
        public T call(final Object put) {
            return NotificationLite.getValue(put);
        }

        @Override
        public void onCompleted() {
            BackpressureUtils.postCompleteDone(requested, buffer, child, this);
        }

        @Override
        public void onError(final Throwable e) {
            // Buffered items are discarded, and the error reaches the child at once instead of
            // waiting for any delayed emission.
            buffer.clear();
            child.onError(e);
        }

        @Override
        public void onNext(final T t) {
            // With count 0 nothing is buffered, so completion just completes the child.
            if (count == 0) {
                return;
            }
            if (buffer.size() == count) {
                // Drop the oldest item.
                buffer.poll();
            }
            // Items are stored wrapped by NotificationLite so that a null item can sit in the
            // ArrayDeque, which rejects nulls; call unwraps them.
            buffer.offer(NotificationLite.next(t));
        }
    }
}
