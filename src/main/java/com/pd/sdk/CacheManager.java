/*
 * Fronts a two-level cache made of an optional memory layer and an optional disk layer, either of
 * which may be null and is then skipped. Reads try memory first and copy disk hits back into
 * memory, so later reads of the same key skip the disk. Writes go to whichever layers the
 * CacheTarget allows.
 */
package com.pd.sdk;

import com.rxhui.rxcache.CacheTarget;

import java.lang.reflect.Type;

public class CacheManager {

    public MemoryCache memoryCache;
    public DiskCache diskCache;

    public CacheManager(MemoryCache memoryCache, DiskCache diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    public void clearAll() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    public boolean hasKey(String key) {
        if (memoryCache != null && memoryCache.containsKey(key)) {
            //if the memory cache has, it will pick it up first. 
            return true;
        }
        if (diskCache != null && diskCache.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when neither layer has the key; the cast is unchecked, so a mismatched type
     * only fails where the caller uses the result.
     */
    public <T> T get(String key, Type type) {
        if (memoryCache != null) {
            Object res = memoryCache.load(key);
            if (res != null)
                return (T) res;
        }
        if (diskCache != null) {
            Object res = diskCache.load(key, type);
            if (res != null) {
                if (memoryCache != null) {
                    memoryCache.save(key, res);
                }
                return (T) res;
            }
        }
        return null;
    }

    /**
     * Removes from both layers; when a disk layer exists its result overwrites the memory one, so
     * the return value reports the disk removal.
     */
    public boolean remove(String key) {
        boolean result = false;
        if (memoryCache != null) {
            result = memoryCache.remove(key);
        }
        if (diskCache != null) {
            result = diskCache.remove(key);
        }
        return result;
    }

    /**
     * Null values are refused with false; with both layers enabled, the disk save decides the
     * return value.
     */
    public <T> boolean put(String key, T value, CacheTarget cacheTarget) {
        boolean result = false;
        if (value == null) {
            return false;
        }
        if (cacheTarget.supportMemory() && memoryCache != null) {
            result = memoryCache.save(key, value);
        }
        if (cacheTarget.supportDisk() && diskCache != null) {
            result = diskCache.save(key, value);
        }
        return result;
    }
}
