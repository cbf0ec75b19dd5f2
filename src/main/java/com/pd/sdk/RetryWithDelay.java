package com.pd.sdk;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 自动重试 请求
 */
public class RetryWithDelay implements UnaryFunction<rx.OooO0OO<? extends Throwable>, rx.OooO0OO<?>> {

    public int maxRetries = 3;// 最大重试次数

    public long retryDelay = 3 * 1000;// 重试等待时间

    public long increaseDelay = 3 * 1000;// 叠加延迟

    /**
     * 默认重试3次，首次延迟3秒，之后每次叠加3秒
     */
    public RetryWithDelay() {
    }

    /**
     * This constructor keeps increaseDelay at its 3000 ms default.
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
    public rx.OooO0OO<?> call(rx.OooO0OO<? extends Throwable> attempts) {

        return attempts.o0O0OooO(rx.OooO0OO.o00OoO00(1, maxRetries + 1), new BinaryFunction<Throwable, Integer, RetryAttempt>() {
            @Override
            public RetryAttempt apply(Throwable throwable, Integer integer) {
                return new RetryAttempt(integer, throwable);
            }
        }).o000o0O(new UnaryFunction<RetryAttempt, rx.OooO0OO<?>>() {

            @Override
            public rx.OooO0OO<?> call(RetryAttempt wrapper) {

                // ConnectException and SocketTimeoutException are retried; any error not matched
                // here is re-emitted and ends retrying.
                if (wrapper.throwable instanceof ConnectException
                        || wrapper.throwable instanceof SocketTimeoutException
                        || wrapper.throwable instanceof TimeoutException && wrapper.index < maxRetries + 1) {
                    // The delay grows linearly with index: with the defaults, indexes 1, 2 and 3
                    // wait 3000, 6000 and 9000 ms.
                    return rx.OooO0OO.o0(retryDelay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                }
                return rx.OooO0OO.o000OooO(wrapper.throwable);
            }
        });
    }

    /**
     * Pairs an attempt index with the error that triggered it.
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
