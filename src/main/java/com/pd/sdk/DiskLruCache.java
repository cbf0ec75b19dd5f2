/*
 * Disk level of the cache. It stores each value as the single stream (index 0) of a Jake Wharton
 * DiskLruCache entry, and the Converter turns values into bytes and back. The constructor opens
 * the cache. Every operation first checks the cache field and, when it is null or an I/O call
 * fails, returns null or false after reporting through ErrorReporter2. clear deletes the
 * directory's contents and opens the cache again.
 */
package com.pd.sdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * RxCache disk level: one entry per key in a {@link com.jakewharton.disklrucache.DiskLruCache},
 * written and read through the converter. Keys must be legal DiskLruCache keys (CacheConfig hashes
 * them).
 */
public class DiskLruCache implements DiskCache {

    public final Converter converter;
    public final File cacheDir;
    /**
     * DiskLruCache throws away the stored entries when this version differs from the one recorded
     * in its journal.
     */
    public final int appVersion;
    public final long maxSize;
    public com.jakewharton.disklrucache.DiskLruCache cache;

    public DiskLruCache(Converter converter, File cacheDir, int appVersion, long maxSize) {
        this.converter = converter;
        this.cacheDir = cacheDir;
        this.appVersion = appVersion;
        this.maxSize = maxSize;
        // If opening fails, the error is only reported; cache stays null and every call then falls
        // back to null or false.
        open();
    }

    public final void open() {
        try {
            // A value count of 1 means each entry has one stream, which is always read and written
            // at index 0.
            cache = com.jakewharton.disklrucache.DiskLruCache.open(cacheDir, appVersion, 1, maxSize);
        } catch (IOException e) {
            ErrorReporter2.report(e);
        }
    }

    @Override
    public <T> T load(String key, Type type) {
        if (cache == null) {
            return null;
        }
        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            // try-with-resources closes the stream, and the finally block then releases the
            // snapshot, even when the converter throws.
            try (InputStream in = snapshot.getInputStream(0)) {
                return converter.read(in, type);
            } finally {
                snapshot.close();
            }
        } catch (Exception e) {
            ErrorReporter2.report(e);
            return null;
        }
    }

    @Override
    public <T> boolean save(String key, T value) {
        if (cache == null) {
            return false;
        }
        try {
            com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
            // edit returns null while another editor holds the same key, so a concurrent save
            // returns false.
            if (editor == null) {
                return false;
            }
            boolean written = false;
            try {
                try (OutputStream out = editor.newOutputStream(0)) {
                    written = converter.write(out, value);
                }
            } finally {
                // The entry is committed only if the converter reports success. A false result, or
                // an exception (written stays false), aborts the edit and keeps the old value.
                if (written) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
            // Flushing after every save writes the journal at once.
            cache.flush();
            return written;
        } catch (Exception e) {
            ErrorReporter2.report(e);
            return false;
        }
    }

    @Override
    public boolean remove(String key) {
        try {
            // Returns false both when there is no cache and when the key has no entry.
            return cache != null && cache.remove(key);
        } catch (IOException e) {
            ErrorReporter2.report(e);
            return false;
        }
    }

    @Override
    public boolean containsKey(String key) {
        try {
            // A snapshot is opened only to test for the entry and is closed straight away. An
            // entry counts as present even if the converter could not read it later.
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache == null ? null : cache.get(key);
            if (snapshot == null) {
                return false;
            }
            snapshot.close();
            return true;
        } catch (IOException e) {
            ErrorReporter2.report(e);
            return false;
        }
    }

    /** Deletes every entry; the cache is opened again, empty. */
    @Override
    public void clear() {
        try {
            if (cache != null) {
                cache.delete();
            }
        } catch (IOException e) {
            ErrorReporter2.report(e);
        }
        open();
    }
}
