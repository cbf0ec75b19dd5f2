package com.pd.sdk;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Interface to be implemented by {@link android.widget.ImageView} implementations that will support
 * an application-defined tint for images.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface TintableImage {
    /**
     * Returns the tint applied to the image drawable, if specified.
     *
     * @return the tint applied to the image drawable
     * @see #setSupportImageTintList(ColorStateList)
     */
    @Nullable
    ColorStateList getSupportImageTintList();

    /**
     * Returns the blending mode used to apply the tint to the image
     * drawable, if specified.
     *
     * @return the blending mode used to apply the tint to the image
     * drawable
     * @see #setSupportImageTintMode(PorterDuff.Mode)
     */
    @Nullable
    PorterDuff.Mode getSupportImageTintMode();

    /**
     * Specifies the tint to be applied to the image drawable. You can specify
     * {@code null} to remove the tint.
     *
     * @param tint the tint to apply
     * @see #getSupportImageTintList()
     */
    void setSupportImageTintList(@Nullable ColorStateList tint);

    /**
     * Specifies the blending mode used to apply the tint to the image
     * drawable.
     *
     * @param tintMode the blending mode used to apply the tint
     * @see #getSupportImageTintMode()
     */
    void setSupportImageTintMode(@Nullable PorterDuff.Mode tintMode);
}
