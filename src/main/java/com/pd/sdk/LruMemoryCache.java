/*
 * An in-memory cache over Android's LruCache; maxCount counts entries, each weighing one, and a
 * put beyond it evicts the least recently used entry.
 */
package com.pd.sdk;

import android.util.LruCache;

/**
 * Memory cache holding at most maxCount values, dropping the least recently used first.
 */
public class LruMemoryCache implements MemoryCache {

    public final LruCache<String, Object> cache;

    public LruMemoryCache(int maxCount) {
        cache = new LruCache<>(maxCount);
    }

    @Override
    public Object load(String key) {
        return cache.get(key);
    }

    @Override
    public <T> boolean save(String key, T value) {
        // LruCache throws on null values, so null is refused and reported as false.
        if (value == null) {
            return false;
        }
        cache.put(key, value);
        return true;
    }

    @Override
    public boolean remove(String key) {
        return cache.remove(key) != null;
    }

    @Override
    public boolean containsKey(String key) {
        // Uses get, so checking a key also marks it as recently used.
        return cache.get(key) != null;
    }

    @Override
    public void clear() {
        cache.evictAll();
    }
}
