package com.pd.sdk;

import rx.Subscriber;
import rx.plugins.RxJavaHooks;

/**
 * A {@link Subscriber} that makes sure that the downstream is called exactly
 * one of {@code onCompleted()} or {@code onError(Throwable)}, exactly once.
 *
 * @param <T> value type of the upstream
 * @param <R> value type of the downstream
 */
public abstract class TerminatingSubscriber<T, R> extends SingleValueSubscriber<T, R> {

    /**
     * Set by the first terminal signal, so any later onCompleted is dropped.
     */
    public boolean terminated;

    /**
     * Construct a TerminatingSubscriber with the given downstream.
     *
     * @param child downstream
     */
    public TerminatingSubscriber(Subscriber<? super R> child) {
        super(child);
    }

    @Override
    public void onCompleted() {
        if (terminated) {
            //ignore
            return;
        }
        terminated = true;
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        if (terminated) {
            // A second error cannot go downstream, so it is passed to ErrorHook rather than lost.
            RxJavaHooks.onError(e);
        } else {
            terminated = true;
            super.onError(e);
        }
    }
}
