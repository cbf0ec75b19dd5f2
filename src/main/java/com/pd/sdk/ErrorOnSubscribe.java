package com.pd.sdk;

import rx.Subscriber;

/**
 * Subscribing to this calls onError() with the provided exception.
 *  
 *
 * @param <T>
 *            the value type
 */
public final class ErrorOnSubscribe<T> implements rx.Observable.OnSubscribe<T> {
    public final Throwable error;

    public ErrorOnSubscribe(Throwable error) {
        this.error = error;
    }
    @Override
    public void call(Subscriber<? super T> child) {
        // Each subscriber gets the same Throwable instance through onError, with no values before
        // it.
        child.onError(error);
    }
}
