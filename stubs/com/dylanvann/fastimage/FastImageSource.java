// Stand-in for react-native-fast-image's FastImageSource: the image source from JS (uri and headers) as Glide load models.
package com.dylanvann.fastimage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

public class FastImageSource {
    private final Uri uri;
    private final Headers headers;

    public FastImageSource(Context context, String source, @Nullable ReadableMap headers) {
        this.uri = toUri(context, source);
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.toHashMap().entrySet()) {
                if (header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue().toString());
                }
            }
        }
        this.headers = builder.build();
    }

    // A name without a scheme is a drawable bundled with the app; an unknown name gives an empty uri.
    private static Uri toUri(Context context, String source) {
        if (source == null || source.isEmpty()) {
            return Uri.EMPTY;
        }
        Uri parsed = Uri.parse(source);
        if (parsed.getScheme() != null) {
            return parsed;
        }
        String name = source.toLowerCase().replace("-", "_");
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return Uri.EMPTY;
        }
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(id)).build();
    }

    public Uri getUri() {
        return uri;
    }

    public GlideUrl getGlideUrl() {
        return new GlideUrl(uri.toString(), headers);
    }

    // Network sources load through GlideUrl (with headers), data: urls as strings, anything else as Uri.
    public Object getSourceForLoad() {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return getGlideUrl();
        }
        if ("data".equalsIgnoreCase(scheme)) {
            return uri.toString();
        }
        return uri;
    }
}
