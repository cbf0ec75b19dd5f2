package com.pd.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * Applies options to a {@link GlideBuilder}.
 */
@Deprecated()
public interface GlideOptionsApplier {

    /**
     * Apply options to the glide builder.
     *
     * @param context        context
     * @param glideBuilder    glide-builder
     */
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder glideBuilder);
}
