/*
 * Acts as a Glide decoder that passes a Drawable through unchanged and ignores the requested size
 * and options.
 */
package com.pd.sdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

public class DrawableTransformation implements ResourceDecoder<Drawable, Drawable> {

    @Nullable
    @Override
    public Resource<Drawable> decode(
            @NonNull Drawable toTransform,
            int outWidth,
            int outHeight,
            @NonNull Options options) {

        // Wraps the same instance, so nothing is copied or scaled.
        return new SimpleResource<>(toTransform);
    }

    @Override
    public boolean handles(@NonNull Drawable drawable, @NonNull Options options) {
        // Accepts every Drawable, whatever the options.
        return true;
    }

}
