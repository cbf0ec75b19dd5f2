/*
 * RxJava operator that returns the downstream subscriber unchanged, so lifting it leaves a stream
 * as it is. One instance, created in the holder class, is cast to any element type.
 */
package com.pd.sdk;

import rx.Subscriber;

public final class IdentityOperator<T> implements rx.Observable.Operator<T, T> {

    public static <T> IdentityOperator<T> getInstance() {
        return (IdentityOperator<T>)IdentityOperator.Holder.INSTANCE;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> subscriber) {
        return subscriber;
    }

    public static final class Holder {
        public static final IdentityOperator<Object> INSTANCE = new IdentityOperator<>();
    }
}
