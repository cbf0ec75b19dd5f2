/*
 * Shares one upstream subscription among many subscribers through a Subject that connect creates
 * from the factory. Subscribers that arrive before connect are queued in pendingSubscribers.
 * connect subscribes them to the new Subject and publishes it in producerRef, and only then
 * subscribes the Subject to the source. The shared state is changed only under lock. The
 * Subscription that connect hands out tears the connection down, so a later connect starts with a
 * fresh Subject.
 */
package com.pd.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.observables.ConnectableObservable;
import rx.observers.Subscribers;
import rx.subjects.Subject;
import rx.subscriptions.Subscriptions;

/**
 * Shares a source through a subject created on connect; subscribers arriving
 * before the subject exists are queued until then.
 **/
public final class ConnectableReplayObservable<T, R> extends ConnectableObservable<R> {
    public final Object lock;
    public final AtomicReference<Subject<? super T, ? extends R>> producerRef;
    public final List<Subscriber<? super R>> pendingSubscribers;
    public final rx.Observable<? extends T> source;
    public final Func0<? extends Subject<? super T, ? extends R>> connectionFactory;
    public Subscriber<T> upstreamSubscriber;
    public Subscription subscription;

    public ConnectableReplayObservable(final Object lock, final AtomicReference<Subject<? super T, ? extends R>> producerRef, final List<Subscriber<? super R>> pendingSubscribers, final rx.Observable<? extends T> source, final Func0<? extends Subject<? super T, ? extends R>> connectionFactory) {
        super(new rx.Observable.OnSubscribe<R>() {
            @Override
            public void call(final Subscriber<? super R> child) {
                synchronized (lock) {
                    // A null producer means there is no live connection yet or any more, so the
                    // child waits in the queue; otherwise it joins the live Subject directly.
                    if (producerRef.get() == null) {
                        pendingSubscribers.add(child);
                    } else {
                        producerRef.get().subscribe(child);
                    }
                }
            }
        });
        this.lock = lock;
        this.producerRef = producerRef;
        this.pendingSubscribers = pendingSubscribers;
        this.source = source;
        this.connectionFactory = connectionFactory;
    }

    public ConnectableReplayObservable(final rx.Observable<? extends T> source, final Func0<? extends Subject<? super T, ? extends R>> producerFactory) {
        this(new Object(), new AtomicReference<Subject<? super T, ? extends R>>(), new ArrayList<Subscriber<? super R>>(), source, producerFactory);
    }

    @Override
    public void connect(final Action1<? super Subscription> subscriptionAction) {
        synchronized (this.lock) {
            // A non-null upstreamSubscriber means a connection is live, so the caller gets the
            // existing subscription and no second Subject or source subscription is made.
            if (upstreamSubscriber != null) {
                subscriptionAction.call(subscription);
                return;
            }
            final Subject<? super T, ? extends R> producer = connectionFactory.call();

            upstreamSubscriber = Subscribers.from(producer);

            // Holds the subscription so the disconnect action can tell whether it is still current.
            final AtomicReference<Subscription> ref = new AtomicReference<Subscription>();

            // Represents a subscription that can be cancelled.
            ref.set(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    Subscriber<T> s = null;

                    synchronized (lock) {
                        // A disconnect from an earlier connection finds a different or null
                        // current subscription and does nothing, so it cannot tear down a newer
                        // connection.
                        if (subscription != ref.get()) {
                            return;
                        }
                        s = upstreamSubscriber;
                        upstreamSubscriber = null;
                        subscription = null;
                        producerRef.set(null);
                    }

                    // The unsubscribe runs outside the lock, so upstream teardown does not run
                    // while the lock is held.
                    if (s != null) {
                        s.unsubscribe();
                    }
                }
            }));
            subscription = ref.get();

            for (Subscriber<? super R> subscriber: pendingSubscribers) {
                final Subscriber<? super R> childClusure = subscriber;
                // The wrapper is built from the child, so unsubscribing the child also removes the
                // wrapper from the Subject.
                producer.subscribe(new Subscriber<R>(subscriber) {

                    @Override
                    public void onCompleted() {
                        childClusure.onCompleted();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        childClusure.onError(e);
                    }

                    @Override
                    public void onNext(final R t) {
                        childClusure.onNext(t);
                    }
                });
            }

            pendingSubscribers.clear();
            // The queue is drained and the producer is published under the same lock, so no
            // subscriber can be queued and then missed between the two steps.
            producerRef.set(producer);
        }
        subscriptionAction.call(subscription);

        // This is re-read under lock because subscriptionAction may already have disconnected; in
        // that case s is null and the source is never subscribed.
        Subscriber<T> s = null;
        synchronized (lock) {
            s = upstreamSubscriber;
        }
        if (s != null) {
            source.subscribe(s);
        }
    }
}
