/*
 * Turns any model into a Glide load by asking a subclass for a URL string, caching the built
 * GlideUrl per model and size, then handing it to a wrapped GlideUrl loader. Subclasses must
 * supply getUrl. They may override getOptions to attach request headers, and getExtraHeaders to
 * add strings that become alternate cache keys. buildLoadData runs a fixed sequence: cache lookup,
 * URL build, cache store, delegate call, then an optional rewrap of the delegate's result.
 */
package com.pd.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseModelLoader<Model> implements ModelLoader<Model, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> sourceLoader;

    @Nullable
    public final ModelCache<Model, GlideUrl> modelCache;

    public BaseModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this(urlLoader, null);
    }

    public BaseModelLoader(
        ModelLoader<GlideUrl, InputStream> urlLoader,
        @Nullable ModelCache<Model,
            GlideUrl> cache) {
        this.sourceLoader = urlLoader;
        modelCache = cache;
    }

    /**
     * Each string is wrapped as a GlideUrl key, in input order; an empty collection gives an empty
     * list.
     */
    public static List<Key> toHeaders(Collection<String> urlStrings) {
        List<Key> list = new ArrayList<>(urlStrings.size());
        for (String url : urlStrings) {
            list.add(new GlideUrl(url));
        }
        return list;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        GlideUrl url = null;
        // The cache field is read once here, so the lookup uses a single reference.
        final ModelCache<Model, GlideUrl> localCache = this.modelCache;
        if (localCache != null) {
            url = localCache.get(model, width, height);
        }
        if (url == null) {
            final String stringUrl = getUrl(model, width, height, options);
            // A null or empty string ends the load with null, and nothing is cached for that model
            // and size.
            if (TextUtils.isEmpty(stringUrl)) {
                return null;
            }

            // The cache entry is keyed by model, width and height, so the same model at 100x100
            // and at 200x200 is built and stored twice.
            url = new GlideUrl(stringUrl, getOptions(model, width, height, options));
            if (this.modelCache != null) {
                this.modelCache.put(model, width, height, url);
            }
        }

        final List<String> headers = getExtraHeaders(model, width, height, options);
        final ModelLoader.LoadData<InputStream> loadData = this.sourceLoader.buildLoadData(url, width, height, options);
        // A null from the delegate, or no extra strings, passes the delegate's result through
        // unchanged.
        if (loadData == null || headers.isEmpty()) {
            return loadData;
        }

        // The source key and fetcher are kept; only the extra strings are added, as alternate
        // keys.
        return new ModelLoader.LoadData<>(loadData.sourceKey, toHeaders(headers), loadData.fetcher);
    }

    public abstract String getUrl(Model model, int width, int height, Options options);

    public List<String> getExtraHeaders(Model model, int width, int height, Options options) {
        return Collections.emptyList();
    }

    @Nullable
    public Headers getOptions(Model model, int width, int height, Options options) {
        return Headers.DEFAULT;
    }
}
