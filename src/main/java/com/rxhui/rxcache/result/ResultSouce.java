package com.rxhui.rxcache.result;

/**
 * Where a result came from: the cache, or the network source.
 */
public enum ResultSouce {
    CACHE,
    CLOUD
}
