/*
 * Sets up a two-level cache, in memory and on disk, and exposes it through RxJava streams. Builder
 * collects the settings, fills defaults in build(), and the constructor turns them into one
 * CacheManager, leaving a layer out when its limit is not positive. containsKey, removeKey and
 * asTransformer address entries by the MD5 hex digest of the key, while getAsync and putAsync hand
 * the key to CacheManager as given. The async methods wrap blocking CacheManager calls in
 * CacheTask, which runs the work when subscribed.
 */
package com.pd.sdk;

import android.os.StatFs;

import com.rxhui.rxcache.CacheTarget;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CacheConfig
{
    /**
     * Each constructor call builds a new manager, so a config made by newBuilder().build() never
     * shares this one's cache.
     */
    public final CacheManager cache;

    public Converter converter;

    public File cacheDir;

    public int appVersion;

    public Integer maxCount;

    public Long maxSize;

    /**
     * Appended in list order to every key given to asTransformer before hashing; null or empty
     * adds nothing.
     */
    public List<String> keyParts;


    /**
     * Expects build() to have filled maxCount and maxSize, since both are unboxed in the
     * comparisons below.
     */
    public CacheConfig(Builder builder)
    {
        converter = Builder.getConverter(builder);
        cacheDir = Builder.getCacheDir(builder);
        appVersion = Builder.getAppVersion(builder);
        maxCount = Builder.getMaxCount(builder);
        maxSize = Builder.getMaxSize(builder);
        keyParts = Builder.getKeyParts(builder);

        // A count of zero or less leaves the memory layer out and CacheManager gets null for it;
        // setMaxCount(0) does this because build() only replaces a null count.
        LruMemoryCache memoryCache = Builder.getMaxCount(builder) > 0 ? new LruMemoryCache(Builder.getMaxCount(builder)) : null;

        // Likewise a size of zero or less, for example from setMaxSize(0), passes null for the
        // disk layer.
        DiskLruCache diskCache = Builder.getMaxSize(builder) > 0 ? new DiskLruCache(Builder.getConverter(builder), Builder.getCacheDir(builder), Builder.getAppVersion(builder), Builder.getMaxSize(builder)) : null;

        cache = new CacheManager(memoryCache, diskCache);
    }

    public static Long getMaxSize(CacheConfig config)
    {
        return config.maxSize;
    }

    public static File getCacheDir(CacheConfig config)
    {
        return config.cacheDir;
    }

    public static int getAppVersion(CacheConfig config)
    {
        return config.appVersion;
    }

    public static Converter getConverter(CacheConfig config)
    {
        return config.converter;
    }

    public static CacheManager getCache(CacheConfig config)
    {
        return config.cache;
    }

    public static List getKeyParts(CacheConfig config)
    {
        return config.keyParts;
    }

    public static Integer getMaxCount(CacheConfig config)
    {
        return config.maxCount;
    }

    public boolean containsKey(String key)
    {
        // Hashing here means the same key text always maps to the same stored entry that removeKey
        // deletes.
        String hashKey = DigestUtils.md5Hex(key);
        return cache.hasKey(hashKey);
    }

    /**
     * Unlike getAsync, a failure in clearAll is reported and then reaches the subscriber as
     * onError.
     */
    public Observable<Boolean> clearAsync()
    {
        return Observable.create(new CacheTask<Boolean>()
        {
            @Override
            public Boolean compute()
            {
                getCache(CacheConfig.this).clearAll();
                return true;
            }
        });
    }

    public <T> Observable<T> getAsync(final String key, final Type type)
    {
        // Any error is replaced by an empty stream, so a subscriber sees completion with no item
        // instead of a failure.
        return Observable.unsafeCreate(new CacheTask<T>()
        {
            @Override
            public T compute()
            {
                return getCache(CacheConfig.this).get(key, type);
            }
        }).onErrorResumeNext(Observable.empty());
    }

    /**
     * Copies every setting but not the live cache, so edits on the returned builder do not affect
     * this config.
     */
    public Builder newBuilder()
    {
        return new Builder(this);
    }

    public boolean removeKey(String key)
    {
        String hashKey = DigestUtils.md5Hex(key);
        return cache.remove(hashKey);
    }

    public <T> Observable.Transformer<T, CacheResult<T>> asTransformer(final String key, final Type type)
    {
        return new Observable.Transformer<T, CacheResult<T>>()
        {
            @Override
            public Observable<CacheResult<T>> call(Observable<T> source)
            {
                // For key "feed" and parts ["7","en"] the text hashed below is "feed7en".
                String newKey = key;
                if (CollectionUtils.isNotEmpty(getKeyParts(CacheConfig.this)))
                {
                    // The getter returns a raw List, hence the cast.
                    for (String keyPart : (List<String>) getKeyParts(CacheConfig.this))
                    {
                        newKey = newKey.concat(keyPart);
                    }
                }
                // Cache work runs on the IO scheduler and results are delivered on the Android
                // main thread.
                return CacheDefaults.getMemoryCacheFactory().transform(CacheConfig.this, DigestUtils.md5Hex(newKey), source, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public <T> Observable<Boolean> putAsync(final String key, final T value, final CacheTarget target)
    {
        return Observable.create(new CacheTask<Boolean>()
        {
            @Override
            public Boolean compute()
            {
                // Emits whatever CacheManager.put returns for the chosen target.
                return getCache(CacheConfig.this).put(key, value, target);
            }
        });
    }

    /**
     * Turns a blocking compute() into a one-item Observable: each subscription runs compute()
     * once, then emits its value and completes.
     */
    public static abstract class CacheTask<T>
        implements Observable.OnSubscribe<T>
    {
        @Override
        public final void call(Subscriber<? super T> subscriber)
        {
            try
            {
                // The work runs on the subscribing thread whether or not the subscriber is still
                // there; the checks only suppress delivery.
                T value = compute();

                if (!subscriber.isUnsubscribed())
                {
                    subscriber.onNext(value);
                }
            }
            catch (Throwable throwable)
            {
                // Because onNext sits inside the try, an exception thrown by a downstream onNext
                // is also reported and turned into onError.
                ErrorReporter2.report(throwable);

                if (!subscriber.isUnsubscribed())
                {
                    subscriber.onError(throwable);
                }
                // Returning keeps onCompleted from following onError.
                return;
            }

            if (!subscriber.isUnsubscribed())
            {
                subscriber.onCompleted();
            }
        }

        public abstract T compute() throws Throwable;
    }

    public static final class Builder
    {
        /**
         * calculateMaxSize clamps its result into the range from this value to
         * MAX_DISK_CACHE_SIZE.
         */
        public static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;

        public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

        /**
         * Heap limit divided by 8, used as maxCount when none was set.
         */
        public static final int DEFAULT_MEMORY_CACHE_SIZE = (int)Runtime.getRuntime().maxMemory() / 8;

        public Converter converter;

        public File cacheDir;

        /**
         * build() raises any value below 1 to 1.
         */
        public int appVersion = 1;

        public Integer maxCount;

        public Long maxSize;

        public List<String> keyParts;

        public static Converter getConverter(Builder builder)
        {
            return builder.converter;
        }

        public static File getCacheDir(Builder builder)
        {
            return builder.cacheDir;
        }

        public static int getAppVersion(Builder builder)
        {
            return builder.appVersion;
        }

        public static Integer getMaxCount(Builder builder)
        {
            return builder.maxCount;
        }

        public static List getKeyParts(Builder builder)
        {
            return builder.keyParts;
        }

        public static Long getMaxSize(Builder builder)
        {
            return builder.maxSize;
        }


        /**
         * Takes one fiftieth of the volume holding cacheDir and clamps it: a 16 GiB volume gives
         * about 327 MiB, lowered to 50 MiB, and a 128 MiB volume gives about 2.6 MiB, raised to 5
         * MiB.
         */
        public final Long calculateMaxSize(File cacheDir)
        {
            long size;

            try
            {
                StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                long blockCount = statFs.getBlockCount();
                long blockSize = statFs.getBlockSize();

                // 使用ROM的1/50作为展示缓存大小
                size = (blockCount * blockSize) / 50;
            }
            catch (Exception ignore)
            {
                // Any failure falls back to 0, which the clamp below raises to the 5 MiB minimum.
                size = 0;
            }

            return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
        }


        public Builder setAppVersion(int appVersion)
        {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Defaults fill only unset fields, so explicit zero limits survive and remove that cache
         * layer.
         */
        public CacheConfig build()
        {
            if (cacheDir == null)
            {
                // cacheDir is the only setting with no default.
                throw new NullPointerException("CacheDir can not be null");
            }

            if (!cacheDir.exists())
            {
                // mkdirs also creates missing parent directories.
                cacheDir.mkdirs();
            }

            if (converter == null)
            {
                converter = new GsonConverter();
            }

            if (maxCount == null)
            {
                maxCount = DEFAULT_MEMORY_CACHE_SIZE;
            }

            if (maxSize == null)
            {
                maxSize = calculateMaxSize(cacheDir);
            }

            // Values such as 0 or -3 become 1.
            appVersion = Math.max(1, appVersion);

            return new CacheConfig(this);
        }


        public Builder setCacheDir(File cacheDir)
        {
            this.cacheDir = cacheDir;
            return this;
        }


        public Builder setConverter(Converter converter)
        {
            this.converter = converter;
            return this;
        }


        public Builder setMaxSize(long maxSize)
        {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxCount(int maxCount)
        {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setKeyParts(List<String> keyParts)
        {
            this.keyParts = keyParts;
            return this;
        }

        public Builder()
        {
        }

        /**
         * Copies the settings back so a built config can be changed and rebuilt.
         */
        public Builder(CacheConfig rxCache)
        {
            maxCount = CacheConfig.getMaxCount(rxCache);
            maxSize = CacheConfig.getMaxSize(rxCache);
            cacheDir = CacheConfig.getCacheDir(rxCache);
            appVersion = CacheConfig.getAppVersion(rxCache);
            converter = CacheConfig.getConverter(rxCache);
            keyParts = CacheConfig.getKeyParts(rxCache);
        }
    }
}
