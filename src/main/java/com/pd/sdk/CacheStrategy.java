package com.pd.sdk;

import com.rxhui.rxcache.CacheTarget;
import com.rxhui.rxcache.result.ResultSouce;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * How a cached request combines the cache and the network source. The keys passed in are already
 * hashed by CacheConfig.
 */
public abstract class CacheStrategy {

    public abstract <T> Observable<CacheResult<T>> fetch(CacheConfig config, String cacheKey, Observable<T> source, Type type);

    public final <T> Observable<CacheResult<T>> transform(CacheConfig config, String cacheKey, Observable<T> source, Type type) {
        return fetch(config, cacheKey, source, type);
    }

    /** The cached value for the key (null data on a miss). */
    public <T> Observable<CacheResult<T>> loadCache(CacheConfig config, final String cacheKey, Type type) {
        return config.<T>getAsync(cacheKey, type).map(new Func1<T, CacheResult<T>>() {
            @Override
            public CacheResult<T> call(T data) {
                return new CacheResult<T>(ResultSouce.CACHE, cacheKey, data);
            }
        });
    }

    /** The source's values, each also stored under the key in the given target. */
    public <T> Observable<CacheResult<T>> loadRemote(final CacheConfig config, final String cacheKey, Observable<T> source, final CacheTarget target) {
        return source.map(new Func1<T, CacheResult<T>>() {
            @Override
            public CacheResult<T> call(T data) {
                try {
                    CacheConfig.getCache(config).put(cacheKey, data, target);
                } catch (Exception e) {
                    ErrorReporter2.report(e);
                }
                return new CacheResult<T>(ResultSouce.CLOUD, cacheKey, data);
            }
        });
    }
}
