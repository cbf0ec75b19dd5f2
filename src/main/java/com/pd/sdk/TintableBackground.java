package com.pd.sdk;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

/**
 * Interface allowing to tint Views with a background drawable using the standard tinting API.
 */
public interface TintableBackground {

  /**
   * Applies a tint to the background drawable.
   *
   * @param tint the tint to apply
   */
  void setSupportBackgroundTintList(@Nullable ColorStateList tint);

  /**
   * Return the tint applied to the background drawable, if specified.
   *
   * @return the tint applied to the background drawable
   * @see #setSupportBackgroundTintList(ColorStateList)
   */
  @Nullable
  ColorStateList getSupportBackgroundTintList();

  /**
   * Specifies the blending mode used to apply the tint specified by
   * {@link #setSupportBackgroundTintList(ColorStateList)} to the background
   * drawable.
   *
   * @param tintMode the blending mode used to apply the tint
   */
  void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode tintMode);

  /**
   * Return the blending mode used to apply the tint to the background
   * drawable, if specified.
   *
   * @return the blending mode used to apply the tint to the background
   *         drawable
   * @see #setSupportBackgroundTintMode(PorterDuff.Mode)
   */
  @Nullable
  PorterDuff.Mode getSupportBackgroundTintMode();
}
