package com.pd.sdk;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

/** A helper used to mutate the `outColorSpace` field in Bitmap.Options */
public final class BitmapOutColorSpaceSetter {
  /**
   * Decoding with these options fills this field, so a later decode replaces it.
   */
  public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
    options.outColorSpace = colorSpace;
  }
}
