package com.pd.sdk;

public class CacheDefaults {

    /**
     * Always returns null, so callers must handle the absence of a default factory.
     */
    public static CacheFactory getDefaultCacheFactory() {
        return null;
    }

    public static CacheFactory getMemoryCacheFactory() {
        return RxCacheProvider.defaultInstance;
    }
}
