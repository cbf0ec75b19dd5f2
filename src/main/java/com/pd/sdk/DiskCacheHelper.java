package com.pd.sdk;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * A DiskLruCache (one value per entry) in a directory under the app cache dir. Keys are hashed
 * with UrlUtils.getFileKey, so any string, such as a URL, can be used as a key, and a URL's entry
 * is the file "<cache dir>/<getFileKey(url)>.0".
 */
public class DiskCacheHelper {
    public DiskLruCache cache;

    /** A cache that cannot be opened leaves this helper empty: reads return null. */
    public DiskCacheHelper(Context context, String dirName, long maxBytes) {
        try {
            cache = DiskLruCache.open(new File(context.getCacheDir(), dirName), 1, 1, maxBytes);
        } catch (IOException e) {
            cache = null;
        }
    }

    /** Returns the stored bytes for the key, or null when absent or unreadable. */
    public byte[] getBytes(String key) {
        if (cache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = cache.get(UrlUtils.getFileKey(key));
            if (snapshot == null) {
                return null;
            }
            try (BufferedSource source = Okio.buffer(Okio.source(snapshot.getInputStream(0)))) {
                return source.readByteArray();
            } finally {
                snapshot.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Removes the entry for the key; returns true when an entry was removed. */
    public boolean remove(String key) {
        if (cache == null) {
            return false;
        }
        try {
            return cache.remove(UrlUtils.getFileKey(key));
        } catch (IOException e) {
            return false;
        }
    }

    /** The cache folder, or null when the cache could not be opened. */
    public File getCacheDir() {
        return cache == null ? null : cache.getDirectory();
    }

    /** An editor for the key's entry; null without a cache or while the entry is being edited. */
    public DiskLruCache.Editor edit(String key) throws IOException {
        return cache == null ? null : cache.edit(UrlUtils.getFileKey(key));
    }

    public void flush() throws IOException {
        if (cache != null) {
            cache.flush();
        }
    }
}
