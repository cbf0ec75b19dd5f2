/*
 * Flattens an Observable of Observables into one stream with retries. Lifted onto a source that
 * emits inner observables, it subscribes to each emitted observable on an io worker. Items pass
 * straight to the child subscriber, and completion of an inner observable completes the child. An
 * inner error is offered to retryPredicate with the running attempt count, which decides between
 * resubscribing to the same observable on the worker and passing the error on. A ProducerArbiter
 * carries the child's outstanding request across resubscriptions, and the worker and inner
 * subscriptions are tied to the child, so unsubscribing it stops everything.
 */
package com.pd.sdk;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Producer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.internal.producers.ProducerArbiter;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Resubscribes to each emitted source while the predicate accepts the attempt count and the error.
 */
public final class RetryOperator<T> implements rx.Observable.Operator<T, rx.Observable<T>> {

    public final BiCombiner<Integer, Throwable, Boolean> retryPredicate;

    public RetryOperator(
            BiCombiner<Integer, Throwable, Boolean> retryPredicate) {
        this.retryPredicate = retryPredicate;
    }

    @Override
    public Subscriber<? super rx.Observable<T>> call(final Subscriber<? super T> child) {
        // Added to the child so unsubscribing downstream cancels any scheduled attempt.
        final rx.Scheduler.Worker worker = Schedulers.io().createWorker();
        child.add(worker);

        final SubscriptionList list = new SubscriptionList();
        child.add(list);

        // Set as the child's producer before any inner subscription exists, so early requests are
        // held and forwarded to each inner producer later.
        final ProducerArbiter rp = new ProducerArbiter();
        child.setProducer(rp);

        RetrySubscriber<T> parent =
                new RetrySubscriber<>(child, retryPredicate, worker, list, rp);

        return parent;
    }

    public static final class RetrySubscriber<T> extends Subscriber<rx.Observable<T>> {

        public final Subscriber<? super T> downstream;

        public final BiCombiner<Integer, Throwable, Boolean> retryPredicate;

        public final rx.Scheduler.Worker worker;

        public final SubscriptionList innerSubscriptions;

        public final ProducerArbiter producer;

        /**
         * Counts attempts across every observable this subscriber receives; it is never reset.
         */
        public final AtomicInteger retryCount;

        public RetrySubscriber(
                Subscriber<? super T> child,
                BiCombiner<Integer, Throwable, Boolean> retryPredicate,
                rx.Scheduler.Worker worker, SubscriptionList list,
                ProducerArbiter rp) {

            this.retryCount = new AtomicInteger();
            this.downstream = child;
            this.retryPredicate = retryPredicate;
            this.worker = worker;
            this.innerSubscriptions = list;
            this.producer = rp;

        }

        @Override
        public void onNext(rx.Observable<T> rxo) {
            worker.schedule(new Action0() {
                @Override
                public void call() {

                    // Incremented before subscribing, so the first attempt is seen as 1. With a
                    // predicate that accepts counts below 3, errors at counts 1 and 2 resubscribe
                    // and the third error reaches downstream.
                    retryCount.incrementAndGet();

                    // Kept so the inner subscriber can reschedule this same action, which
                    // resubscribes to the same rxo.
                    Action0 action = this;

                    Subscriber<T> inner = new Subscriber<T>() {
                        // Ensures each inner subscriber delivers at most one terminal event and
                        // drops items after it.
                        public boolean done;

                        @Override
                        public void onCompleted() {
                            if (!done) {
                                done = true;
                                downstream.onCompleted();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!done) {
                                done = true;
                                // A retry also needs the worker to still be subscribed; otherwise
                                // the error goes downstream.
                                if (retryPredicate.combine(retryCount.get(), e) && !worker.isUnsubscribed()) {
                                    // Removes the failed subscriber before the new attempt adds a
                                    // fresh one.
                                    innerSubscriptions.remove(this);
                                    worker.schedule(action);
                                } else {
                                    downstream.onError(e);
                                }
                            }
                        }

                        @Override
                        public void onNext(T value) {
                            if (!done) {
                                downstream.onNext(value);
                                // Tells the arbiter that one requested item was used, so a later
                                // resubscription requests only what remains.
                                producer.produced(1L);
                            }
                        }

                        @Override
                        public void setProducer(Producer p) {
                            // Routes the inner producer through the arbiter so the child's pending
                            // request reaches it.
                            producer.setProducer(p);
                        }
                    };

                    innerSubscriptions.add(inner);

                    rxo.unsafeSubscribe(inner);
                }
            });
        }

        @Override
        public void onCompleted() {
            // not relevant as each rxo is subscribed to separately instead.
        }

        /**
         * An error from the outer source is passed on without a retry.
         */
        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }

}
