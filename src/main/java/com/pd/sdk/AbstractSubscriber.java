package com.pd.sdk;

import java.util.concurrent.atomic.AtomicReference;

import rx.CompletableSubscriber;
import rx.Subscription;
import rx.plugins.RxJavaHooks;

/**
 * Subscriber that holds at most one {@link Subscription} and can be unsubscribed.
 */
public abstract class AbstractSubscriber implements CompletableSubscriber, Subscription {

    /**
     * One shared sentinel, always compared by identity, marks every unsubscribed subscriber.
     */
    public static final Unsubscribed UNSUBSCRIBED = new Unsubscribed();

    public final AtomicReference<Subscription> subscription = new AtomicReference<Subscription>();

    /**
     * Replaces the held subscription without cancelling it.
     */
    public final void setUnsubscribed() {
        subscription.set(UNSUBSCRIBED);
    }

    /**
     * Returns true if this subscriber has unsubscribed.
     *
     * @return {@code true} if this subscriber has unsubscribed
     */
    @Override
    public final boolean isUnsubscribed() {
        return subscription.get() == UNSUBSCRIBED;
    }

    public void onStart() {
        // do nothing by default
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // may be called from unsafe publishers
        // therefore must be careful to only allow one subscription to occur
        if (!subscription.compareAndSet(null, s)){
            // The rejected subscription is cancelled, including when this subscriber had already
            // unsubscribed.
            s.unsubscribe();
            // a second subscription is only an error if this subscriber
            // has not been unsubscribed in the meantime
            if (subscription.get() != UNSUBSCRIBED)
                RxJavaHooks.onError(new IllegalStateException("Subscription already set!"));
        } else {
            // Runs only for the first subscription that is accepted.
            onStart();
        }
    }

    @Override
    public final void unsubscribe() {
        Subscription toUnsubscribe = this.subscription.get();
        if (toUnsubscribe != UNSUBSCRIBED) {
            // we only unsubscribe the previous instance, we leave UNSUBSCRIBED
            // so that further calls to onSubscribe can be detected as being
            // out of order
            toUnsubscribe = this.subscription.getAndSet(UNSUBSCRIBED);
            // Null means no subscription had arrived yet. The sentinel means another thread
            // unsubscribed first.
            if (toUnsubscribe != null && toUnsubscribe != UNSUBSCRIBED)
                toUnsubscribe.unsubscribe();
        }
    }

    /**
     * Marker for the unsubscribed state.
     */
    public static final class Unsubscribed implements Subscription {

        @Override
        public void unsubscribe() {
        }

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

    }

}
