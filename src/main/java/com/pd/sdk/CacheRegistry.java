/*
 * Keeps a static, priority-sorted list of caches, each paired with a matcher, and finds the first
 * cache whose matcher accepts a key and headers. Registration and removal take the write lock.
 * Lookup and clearing take the read lock, so they may run alongside each other but never while the
 * list is being changed.
 */
package com.pd.sdk;

import anet.channel.util.ALog;

import anetwork.channel.cache.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheRegistry {

    public static List<CacheEntry> registry = new ArrayList<CacheEntry>();

    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    public static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

   
    public static void register(Cache cache, CacheMatcher handleCache, int priority) {
        if (cache == null) {
            throw new IllegalArgumentException("cache is null");
        }
        if (handleCache == null) {
            throw new IllegalArgumentException("prediction is null");
        }
        CacheEntry cacheEntry = new CacheEntry(cache, handleCache, priority);

        writeLock.lock();
        try {
            registry.add(cacheEntry);
            // Sorting ascending by priority after every add means lower numbers are tried first in
            // findCache; the sort is stable, so equal priorities keep their registration order.
            Collections.sort(registry);
        } finally {
            writeLock.unlock();
        }
    }

  
    /**
     * Matches by reference, not equals, and removes only the first entry holding that cache.
     */
    public static void unregister(Cache cache) {
        try {
            writeLock.lock();
            ListIterator<CacheEntry> iterator = registry.listIterator();
            while (iterator.hasNext()) {
                CacheEntry entry = iterator.next();
                if (entry.cache == cache) {
                    iterator.remove();
                    return;
                }
            }
        } finally {
            writeLock.unlock();
        }
    }


    public static void clearAllCaches() {
        ALog.w("anet.CacheManager", "clearAllCache", null);
        readLock.lock();
        try {
            for (CacheEntry e : registry) {
                // Exceptions from one cache are dropped so the remaining caches are still cleared.
                try {
                    e.cache.clear();
                } catch (Exception ex) {
                }
            }
        } finally {
            readLock.unlock();
        }
    }

  
    /**
     * Returns the first matching cache in priority order, or null when none matches or the list is
     * empty.
     */
    public static Cache findCache(String key, Map<String, String> requestHeaders) {

        try {
            readLock.lock();
            for (CacheEntry e : registry) {
                if (e.matcher.handleCache(key, requestHeaders)) {
                    return e.cache;
                }
            }
        } finally {
            readLock.unlock();
        }
        return null;
    }

    public static class CacheEntry implements Comparable {
        public final Cache cache;
        public final CacheMatcher matcher;
        public final int priority;

        public CacheEntry(Cache cache, CacheMatcher handleCache, int priority) {
            this.cache = cache;
            this.matcher = handleCache;
            this.priority = priority;
        }

        /**
         * The subtraction gives the order: priority 1 against 3 yields -2, so the priority-1 entry
         * sorts first.
         */
        public int comparePriority(CacheEntry other) {
            return this.priority - other.priority;
        }

        @Override
        public int compareTo(Object another) {
            return comparePriority((CacheEntry) another);
        }
    }
}
