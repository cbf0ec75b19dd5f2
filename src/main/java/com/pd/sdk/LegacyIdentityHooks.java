package com.pd.sdk;

import rx.Subscription;

/**
 * Deprecated hooks whose implementations return their argument unchanged.
 */
public abstract class LegacyIdentityHooks {

    /**
     * Returns the given on-subscribe unchanged.
     *
     * @deprecated only to be used internally
     */
    @Deprecated
    public <T> rx.Single.OnSubscribe<T> identityTransformer(rx.Single.OnSubscribe<T> transformer) {
        // Returning the argument leaves the pipeline unchanged. A subclass may override this to
        // wrap it.
        return transformer;
    }

    /**
     * Returns the given operator unchanged.
     *
     * @deprecated only to be used internally
     */
    @Deprecated
    public <T, R> rx.Observable.Operator<? extends R, ? super T> identityOperator(rx.Observable.Operator<? extends R, ? super T> operator) {
        // The operator is passed back as is, so lifting behaves as if no hook were present.
        return operator;
    }

    /**
     * Returns the given error unchanged.
     *
     * @deprecated only to be used internally
     */
    @Deprecated
    public <T> Throwable identityError(Throwable error) {
        // The error is not replaced or logged here.
        return error;
    }
    /**
     * Returns the given subscription unchanged.
     *
     * @deprecated only to be used internally
     */
    @Deprecated
    public <T> Subscription identitySubscription(Subscription subscription) {
        // The same subscription is returned, so unsubscribing it has its usual effect.
        return subscription;
    }

    /**
     * Returns the given on-subscribe unchanged.
     *
     * @deprecated only to be used internally
     */
    @Deprecated
    public <T> rx.Observable.OnSubscribe<T> identitySubscriber(rx.Single<? extends T> observable, rx.Observable.OnSubscribe<T> subscriber) {
        // The observable argument is ignored; only the on-subscribe is returned.
        return subscriber;
    }
}
