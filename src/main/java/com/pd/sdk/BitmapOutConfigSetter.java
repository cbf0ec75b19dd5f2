/*
 * Writes the given Bitmap.Config into the outConfig field of a BitmapFactory.Options object.
 */
package com.pd.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOutConfigSetter {
  public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
    options.outConfig = config;
  }
}
