/*
 * Glide disk cache factory that puts the cache in the app's external cache directory, inside a
 * subfolder with the given name unless that name is null.
 */
package com.pd.sdk;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

@Deprecated
public final class ExternalCacheDiskCache extends DiskLruCacheFactory {

    public ExternalCacheDiskCache(Context context) {
        // 262144000 bytes is 250 × 1024 × 1024, i.e. 250 MB.
        this(context,      "image_manager_disk_cache",
                262144000);
    }

    public ExternalCacheDiskCache(final Context context, int diskCacheSize) {
        this(context,      "image_manager_disk_cache", diskCacheSize);
    }

    public ExternalCacheDiskCache(final Context context,  final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                // The directory is resolved inside the getter, not in the constructor, and a null
                // external cache dir makes the getter return null instead of a path.
                File cacheDirectory = context.getExternalCacheDir();
                if (cacheDirectory == null) {
                    return null;
                }
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }

}
