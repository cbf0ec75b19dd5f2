/*
 * Builds the error-handling function for RxJava 1 retries. Each incoming error is paired with an
 * attempt number from 1 to maxRetries + 1. Connection and timeout errors are answered with a timer
 * whose delay grows by increaseDelay on each attempt. Any other error, or the error at the final
 * attempt number, is re-emitted as an error, which ends the sequence.
 */
package com.pd.sdk;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 自动重试 请求
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    public int maxRetries = 3;// 最大重试次数

    public long retryDelay = 3 * 1000;// 重试等待时间

    public long increaseDelay = 3 * 1000;// 叠加延迟

    /**
     * 默认重试3次，首次延迟3秒，之后每次叠加3秒
     */
    public RetryWithDelay() {
    }

    /**
     * Leaves increaseDelay at its default of 3000 ms.
     */
    public RetryWithDelay(int maxRetries, long retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    public RetryWithDelay(int maxRetries, long retryDelay, long increaseDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {

        // The range holds maxRetries + 1 numbers, so zipping stops pairing errors after that many;
        // the last pair always fails the index check below.
        return attempts.zipWith(Observable.range(1, maxRetries + 1), new Func2<Throwable, Integer, RetryAttempt>() {
            @Override
            public RetryAttempt call(Throwable throwable, Integer integer) {
                return new RetryAttempt(integer, throwable);
            }
        }).flatMap(new Func1<RetryAttempt, Observable<?>>() {

            @Override
            public Observable<?> call(RetryAttempt wrapper) {

                // ConnectException, SocketTimeoutException and TimeoutException are retried up to
                // maxRetries times; any other error, or the last one, is re-emitted and ends
                // retrying.
                if ((wrapper.throwable instanceof ConnectException
                        || wrapper.throwable instanceof SocketTimeoutException
                        || wrapper.throwable instanceof TimeoutException) && wrapper.index < maxRetries + 1) {
                    // With the defaults, attempts 1, 2 and 3 wait 3000, 6000 and 9000 ms, and
                    // attempt 4 falls through to the error.
                    return Observable.timer(retryDelay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(wrapper.throwable);
            }
        });
    }

    /**
     * Pairs a 1-based attempt number with the error that triggered it.
     */
    public class RetryAttempt {

        public int index;
        public Throwable throwable;

        public RetryAttempt(int index, Throwable throwable) {
            this.index = index;
            this.throwable = throwable;
        }
    }
}
