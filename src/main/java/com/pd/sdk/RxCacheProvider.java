/*
 * A cache strategy that tries the cache before the network. The cached and remote Observables are
 * concatenated, and only the first result carrying non-null data is emitted. A shared instance is
 * available through defaultInstance.
 */
package com.pd.sdk;

import com.rxhui.rxcache.CacheTarget;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

public class RxCacheProvider extends CacheStrategy {
    public static RxCacheProvider defaultInstance = new RxCacheProvider();

    @Override
    public<T> Observable<CacheResult<T>> fetch(CacheConfig config, String cacheKey, Observable<T> networkData, Type type) {
              Observable<CacheResult<T>> memoryCache = loadCache(config, cacheKey, type);
              Observable<CacheResult<T>> netWork = loadRemote(config, cacheKey, networkData,
                     CacheTarget.MemoryAndDisk);
              // concat subscribes to netWork only after memoryCache completes, and takeFirst
              // unsubscribes once a result with data arrives, so a cache hit never triggers the
              // network load. If neither source yields data, the stream completes without
              // emitting.
              return Observable.concat(memoryCache, netWork)
              .takeFirst(new Func1<CacheResult<T>, Boolean>() {
                   @Override
                   public Boolean call(CacheResult<T> cacheResult) {
                      return cacheResult != null && cacheResult.getData() != null;
               }
            });
        }

}
