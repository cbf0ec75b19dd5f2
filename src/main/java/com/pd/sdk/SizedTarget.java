package com.pd.sdk;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
  public final int overrideWidth;
  public final int overrideHeight;

  public SizedTarget() {
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * @param width  The width in pixels, or {@link Integer#MIN_VALUE} to use the original width
   *               of the resource to be loaded.
   * @param height The height in pixels, or {@link Integer#MIN_VALUE} to use the original height
   *               of the resource to be loaded.
   */
  public SizedTarget(int width, int height) {
    this.overrideWidth = width;
    this.overrideHeight = height;
  }

  @Override
  public final void getSize(@NonNull SizeReadyCallback cb) {
    if (!Util.isValidDimensions(overrideWidth, overrideHeight)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or"
              + " Target#SIZE_ORIGINAL, but given"
              + " width: "
              + overrideWidth
              + " and height: "
              + overrideHeight
              + ", either provide dimensions in the constructor"
              + " or call override()");
    }

    cb.onSizeReady(overrideWidth, overrideHeight);
  }

  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
    // Do nothing, we don't retain a reference to our callback.
  }
}
