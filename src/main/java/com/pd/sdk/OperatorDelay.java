/*
 * Delays each onNext and onCompleted of a stream by a fixed time on a scheduler worker, while
 * onError is scheduled at once. For each subscriber, call makes one worker, adds it to the child's
 * subscriptions and wraps the child in a DelaySubscriber. That subscriber turns every event into
 * an action queued on the worker. The actions share the subscriber's done flag, so nothing reaches
 * the child after an error or completion has been delivered.
 */
package com.pd.sdk;

import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * 延迟操作符
 * 将事件延迟指定时间后发送
 *
 * @param <T> 事件类型
 */
public final class OperatorDelay<T> implements Observable.Operator<T, T> {

    /**
     * 延迟时间
     */
    public final long delay;

    /**
     * 时间单位
     */
    public final TimeUnit unit;

    /**
     * 调度器
     */
    public final Scheduler scheduler;

    public OperatorDelay(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> child) {
        // Adding the worker to the child means unsubscribing the child also cancels any actions
        // still waiting to run.
        Scheduler.Worker worker = scheduler.createWorker();
        child.add(worker);
        // The child is passed twice: once to the base Subscriber constructor, which shares the
        // child's subscription list, and once as the target of delivery.
        return new DelaySubscriber<>(this, child, worker, child);
    }

    /**
     * 延迟订阅者
     * 将onNext/onCompleted事件延迟发送，onError立即调度发送
     *
     * @param <T> 事件类型
     */
    public static class DelaySubscriber<T> extends Subscriber<T> {

        private final OperatorDelay<T> operator;
        private final Scheduler.Worker worker;
        private final Subscriber<? super T> child;
        /**
         * Read and written only inside actions run on the worker, which runs its actions one at a
         * time, so the flag needs no lock.
         */
        private boolean done;

        public DelaySubscriber(OperatorDelay<T> operator,
                               Subscriber<?> subscriber,
                               Scheduler.Worker worker,
                               Subscriber<? super T> child) {
            super(subscriber);
            this.operator = operator;
            this.worker = worker;
            this.child = child;
        }

        @Override
        public void onCompleted() {
            // Uses the same delay as values, so completion comes after values queued earlier,
            // since those are due sooner.
            worker.schedule(new CompletedAction<>(this),
                    operator.delay, operator.unit);
        }

        @Override
        public void onError(Throwable t) {
            // An error can overtake values that are still waiting. For example, with a 1s delay,
            // an onNext at 0s and an onError at 0.5s deliver the error at about 0.5s and set done,
            // so the value's action at 1s is dropped.
            worker.schedule(new ErrorAction<>(this, t));
        }

        @Override
        public void onNext(T value) {
            worker.schedule(new NextAction<>(this, value),
                    operator.delay, operator.unit);
        }

        /**
         * 完成动作
         */
        public static class CompletedAction<T> implements Action0 {
            private final DelaySubscriber<T> delaySubscriber;

            public CompletedAction(DelaySubscriber<T> delaySubscriber) {
                this.delaySubscriber = delaySubscriber;
            }

            @Override
            public void call() {
                // The done check makes a completion that comes after an error, or a second
                // completion, do nothing.
                if (!delaySubscriber.done) {
                    delaySubscriber.done = true;
                    delaySubscriber.child.onCompleted();
                }
            }
        }

        /**
         * 错误动作
         */
        public static class ErrorAction<T> implements Action0 {
            private final DelaySubscriber<T> delaySubscriber;
            private final Throwable error;

            public ErrorAction(DelaySubscriber<T> delaySubscriber, Throwable error) {
                this.delaySubscriber = delaySubscriber;
                this.error = error;
            }

            @Override
            public void call() {
                if (!delaySubscriber.done) {
                    delaySubscriber.done = true;
                    delaySubscriber.child.onError(error);
                    // Ends the worker once the error has been sent, which cancels every delayed
                    // action still pending.
                    delaySubscriber.worker.unsubscribe();
                }
            }
        }

        /**
         * 下一个值动作
         */
        public static class NextAction<T> implements Action0 {
            private final DelaySubscriber<T> delaySubscriber;
            private final T value;

            public NextAction(DelaySubscriber<T> delaySubscriber, T value) {
                this.delaySubscriber = delaySubscriber;
                this.value = value;
            }

            @Override
            public void call() {
                // Values never set done themselves. They are only suppressed once a terminal event
                // has gone out.
                if (!delaySubscriber.done) {
                    delaySubscriber.child.onNext(value);
                }
            }
        }
    }
}
