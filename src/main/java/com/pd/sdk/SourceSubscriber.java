package com.pd.sdk;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * A subscriber for the app's requests. Completion reaches onFinish and onComplete; an error is
 * logged and ends the subscription.
 */
public abstract class SourceSubscriber<T> extends Subscriber<T> {
    public Context context;

    public SourceSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        onFinish();
        onComplete();
    }

    public void onFinish() {
    }

    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("SourceSubscriber", e);
    }
}
