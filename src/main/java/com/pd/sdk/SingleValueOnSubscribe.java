/*
 * Wraps an Observable so that a subscriber receives only its last emitted value, or plain
 * completion when nothing was emitted.
 */
package com.pd.sdk;

import rx.Observable;
import rx.Subscriber;

public final class SingleValueOnSubscribe<T> implements Observable.OnSubscribe<T> {
    public final Observable<T> source;

    public SingleValueOnSubscribe(Observable<T> source) {
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        LastValueSubscriber<T> parent = new LastValueSubscriber<T>(child);
        parent.subscribeTo(source);
    }

    public static final class LastValueSubscriber<T> extends SingleValueSubscriber<T, T> {

        /**
         * Compared by identity, so even a null emission counts as a value.
         */
        public static final Object NO_VALUE = new Object();

        public LastValueSubscriber(Subscriber<? super T> child) {
            super(child);
            this.value = (T)NO_VALUE; // marks that no value has arrived yet
        }

        @Override
        public void onCompleted() {
            T v = value;
            // If no onNext arrived, the child just completes; otherwise the last value goes to
            // offerValue.
            if (v == NO_VALUE) {
                completeChild();
            } else {
                offerValue(v);
            }
        }

        @Override
        public void onNext(T t) {
            // Each emission overwrites the one before it, so only the last survives until
            // completion.
            value = t;
        }
    }
}
