package com.pd.sdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * transform ignores size and options and wraps the drawable unchanged, and handles accepts every
 * drawable.
 */
public class DrawableTransformation implements ResourceTransformer<Drawable, Drawable> {

    @Nullable
    @Override
    public Resource<Drawable> transform(
            @NonNull Drawable toTransform,
            int outWidth,
            int outHeight,
            @NonNull TransformOptions options) {

        return DrawableResources.of(toTransform);
    }

    @Override
    public boolean handles(@NonNull Drawable drawable, @NonNull TransformOptions options) {
        return true;
    }

}
