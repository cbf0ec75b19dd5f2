package com.pd.sdk;

/**
 * The memory level of the RxCache two-level cache.
 */
public interface MemoryCache {
    Object load(String key);

    <T> boolean save(String key, T value);

    boolean remove(String key);

    boolean containsKey(String key);

    void clear();
}
