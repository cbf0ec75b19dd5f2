// Stand-in for react-native-fast-image's FastImageViewConverter: turns the JS source map into a FastImageSource and Glide request options.
package com.dylanvann.fastimage;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.ReadableMap;

public class FastImageViewConverter {

    // Null when the map has no uri or a blank one.
    @Nullable
    public static FastImageSource getImageSource(Context context, @Nullable ReadableMap source) {
        if (source == null || !source.hasKey("uri") || source.isNull("uri")) {
            return null;
        }
        String uri = source.getString("uri");
        if (uri == null || uri.trim().isEmpty()) {
            return null;
        }
        ReadableMap headers = source.hasKey("headers") && !source.isNull("headers") ? source.getMap("headers") : null;
        return new FastImageSource(context, uri, headers);
    }

    // "priority": low | normal | high; "cache": immutable (default) | web (always fetched again) | cacheOnly.
    public static RequestOptions getOptions(Context context, @Nullable FastImageSource imageSource, @Nullable ReadableMap source) {
        // context and imageSource are never read, so no placeholder or signature is set;
        // react-native-fast-image's converter also adds an app-version signature for app resource
        // sources.
        String priority = stringOf(source, "priority", "normal");
        String cache = stringOf(source, "cache", "immutable");
        RequestOptions options = new RequestOptions()
                .priority("low".equals(priority) ? Priority.LOW : "high".equals(priority) ? Priority.HIGH : Priority.NORMAL);
        if ("web".equals(cache)) {
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        } else if ("cacheOnly".equals(cache)) {
            options = options.onlyRetrieveFromCache(true);
        }
        return options;
    }

    private static String stringOf(@Nullable ReadableMap map, String key, String fallback) {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return fallback;
        }
        String value = map.getString(key);
        return value == null ? fallback : value;
    }
}
