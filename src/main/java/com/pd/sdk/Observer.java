package com.pd.sdk;

/**
 * 观察者接口。
 *
 * @param <T> 观察的数据类型
 */
public interface Observer<T> {
    /**
     * 处理下一个数据。
     *
     * @param t 下一个数据
     */
    void onNext(T t);

    /**
     * 处理错误。
     *
     * @param e 错误
     */
    void onError(Throwable e);

    /**
     * 处理完成。
     */
    void onCompleted();
}
