package com.pd.sdk;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

/** A helper used to mutate the `inPreferredColorSpace` field in Bitmap.Options */
public final class BitmapOptionsHelper {
  /**
   * Only stores the value; ColorSpace exists from API 26 onward.
   */
  public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
    options.inPreferredColorSpace = colorSpace;
  }
}
