/*
 * Wraps a Single so that an action runs after the downstream subscriber has been given the success
 * value or the error. call wraps the downstream in an OnTerminateSubscriber, registers that
 * wrapper with the downstream and then subscribes it to the source. The wrapper forwards each
 * signal first and runs the action afterwards.
 */
package com.pd.sdk;

import rx.SingleSubscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * Calls an action after the wrapped subscriber has received its value or error.
 */
public final class OnTerminateSubscribe<T> implements rx.Single.OnSubscribe<T> {

    public final rx.Single<T> source;

    public final Action0 onTerminate;

    public OnTerminateSubscribe(rx.Single<T> source, Action0 onTerminate) {
        this.source = source;
        this.onTerminate = onTerminate;
    }

    @Override
    public void call(SingleSubscriber<? super T> t) {
        OnTerminateSubscriber<T> parent = new OnTerminateSubscriber<T>(t, onTerminate);
        // Registered before subscribing, so unsubscribing the downstream also unsubscribes from
        // the source.
        t.add(parent);
        source.subscribe(parent);
    }

    public static final class OnTerminateSubscriber<T> extends SingleSubscriber<T> {

        public final SingleSubscriber<? super T> child;

        public final Action0 onTerminate;

        public OnTerminateSubscriber(SingleSubscriber<? super T> child, Action0 onTerminate) {
            this.child = child;
            this.onTerminate = onTerminate;
        }

        @Override
        public void onSuccess(T t) {
            try {
                child.onSuccess(t);
            } finally {
                // The finally block runs the action even when the child throws; the child's
                // exception still propagates afterwards.
                runOnTerminate();
            }
        }

        /**
         * A fatal error from the action is rethrown; any other error goes to RxJavaHooks.onError
         * instead of being thrown, so it cannot replace an exception from the child.
         */
        public void runOnTerminate() {
            try {
                onTerminate.call();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaHooks.onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                child.onError(e);
            } finally {
                runOnTerminate();
            }
        }
    }

}
