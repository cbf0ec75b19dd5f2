/*
 * Holds one cache lookup outcome: the key, the data found for it and the ResultSouce it came from,
 * with getters, setters and a string form.
 */
package com.pd.sdk;

import com.rxhui.rxcache.result.ResultSouce;

public class CacheResult<T> {

    public ResultSouce resultSouce;

    public String key;

    public T data;

    /**
     * No argument is checked, so any field, including data, may be null.
     */
    public CacheResult(ResultSouce resultSouce, String key, T data) {
        this.resultSouce = resultSouce;
        this.key = key;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public ResultSouce getResultSource() {
        return resultSouce;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResultSource(ResultSouce resultSouce) {
        this.resultSouce = resultSouce;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "CacheResult{" +
                "resultSouce=" + resultSouce +
                ", key='" + key + '\'' +
                ", data=" + data +
                '}';
    }
}
