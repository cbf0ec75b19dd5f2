/*
 * Hands out cache strategies: null as the default, and the shared in-memory provider instance.
 */
package com.pd.sdk;

public class CacheDefaults {

    public static CacheStrategy getDefaultCacheFactory() {
        return null;
    }

    public static CacheStrategy getMemoryCacheFactory() {
        return RxCacheProvider.defaultInstance;
    }
}
