package com.pd.sdk;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * A source of values that observers receive on the executor they were added with; the current
 * value can also be read as a future.
 *
 * @param <T> The type of the value.
 */
public interface Observable<T> {

    @NonNull
    ListenableFuture<T> getFuture();

    void addObserver(@NonNull Executor executor, @NonNull Observer<? super T> observer);

    void removeObserver(@NonNull Observer<? super T> observer);

    /** Receives the new value, or the error the observable holds instead. */
    interface Observer<T> {
        void onValue(T value);

        void onError(@NonNull Throwable t);
    }
}
