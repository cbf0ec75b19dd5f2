package com.pd.sdk;

/**
 * Calls an action after the wrapped subscriber has received its value or error.
 */
public final class OnTerminateSubscribe<T> implements rx.OooO0o0.OooOo00<T> {

    public final rx.OooO0o0<T> source;

    public final ActionBase onTerminate;

    public OnTerminateSubscribe(rx.OooO0o0<T> source, ActionBase onTerminate) {
        this.source = source;
        this.onTerminate = onTerminate;
    }

    @Override
    public void call(SubscriberBase<? super T> t) {
        OnTerminateSubscriber<T> parent = new OnTerminateSubscriber<T>(t, onTerminate);
        // The wrapper is added to the child before subscribing to source, so it is attached before
        // any value can arrive.
        t.add(parent);
        source.ooOO(parent);
    }

    public static final class OnTerminateSubscriber<T> extends SubscriberBase<T> {

        public final SubscriberBase<? super T> child;

        public final ActionBase onTerminate;

        public OnTerminateSubscriber(SubscriberBase<? super T> child, ActionBase onTerminate) {
            this.child = child;
            this.onTerminate = onTerminate;
        }

        @Override
        public void onSuccess(T t) {
            try {
                child.onSuccess(t);
            } finally {
                // Runs after the child even when the child's handler throws; that exception still
                // propagates afterwards.
                runOnTerminate();
            }
        }

        public void runOnTerminate() {
            try {
                onTerminate.call();
            } catch (Throwable e) {
                // Fatal errors are rethrown; others go to the global hook, because the child has
                // already terminated.
                Exceptions.throwIfFatal(e);
                ErrorHooks.onError(e);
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
