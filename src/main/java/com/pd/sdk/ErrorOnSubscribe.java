package com.pd.sdk;

/**
 * Subscribing to this calls onError() with the provided exception.
 *  
 *
 * @param <T>
 *            the value type
 */
public final class ErrorOnSubscribe<T> implements rx.OooO0OO.OooO00o<T> {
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
