/*
 * Converts 8-bit sRGB colors to CIE XYZ, to the Y (luminance) component and to perceptual
 * lightness L*, and converts lightness back to a gray color. Channels are linearised and scaled to
 * 0–100, so Y and lightness both run from 0 to 100. colorToLightness chains colorToY and
 * yToLightness. lightnessToColor reverses that curve and scales the result by the D65 white point
 * before handing it to ColorUtils.
 */
package com.pd.sdk;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

public final class ColorSpaceConverter {

  /**
   * XYZ of the reference white with Y scaled to 100, matching the 0–100 scale of channelToLinear.
   */
  public static final float[] D65_WHITE_POINT = {95.047f, 100.000f, 108.883f};

  // XYZ to LMS
  public static final float[][] CAT02_MATRIX = {
      {0.401288f, 0.650173f, -0.051461f},
      {-0.250268f, 1.204414f, 0.045854f},
      {-0.002079f, 0.048952f, 0.953127f}
  };

  // Inverse of CAT02_MATRIX
  public static final float[][] CAT02_INVERSE_MATRIX = {
      {1.8620678f, -1.0112547f, 0.14918678f},
      {0.38752654f, 0.62144744f, -0.00897398f},
      {-0.0158415f, -0.03412294f, 1.0499644f}
  };

  // sRGB to XYZ
  public static final float[][] SRGB_TO_XYZ_MATRIX = {
      {0.41233894f, 0.35762063f, 0.18051042f},
      {0.2126f, 0.7152f, 0.0722f},
      {0.01932141f, 0.11916382f, 0.9503448f}
  };

  /**
   * a=0 gives x and a=1 gives y, for example lerp(10, 20, 0.25) = 12.5; a outside 0..1
   * extrapolates.
   */
  public static float lerp(float x, float y, float a) {
    return x + (y - x) * a;
  }

  public static float colorToLightness(int color) {
    return yToLightness(colorToY(color));
  }

  /**
   * Only the Y row of the matrix is needed; white gives 100 * (0.2126 + 0.7152 + 0.0722) = 100.
   */
  public static float colorToY(int color) {
    final float rLinear = channelToLinear(Color.red(color));
    final float gLinear = channelToLinear(Color.green(color));
    final float bLinear = channelToLinear(Color.blue(color));

    float[] yRow = SRGB_TO_XYZ_MATRIX[1];
    return rLinear * yRow[0] + gLinear * yRow[1] + bLinear * yRow[2];
  }

  /**
   * Lightness below 1 or above 99 is clamped to pure black or white. For lightness 50, a = 66/116
   * ≈ 0.569 and a³ ≈ 0.184, so X, Y and Z are all 0.184 times the white point, which gives a mid
   * gray.
   */
  public static int lightnessToColor(float lightness) {
    if (lightness < 1.f) {
      return Color.BLACK;
    } else if (lightness > 99.f) {
      return Color.WHITE;
    }

    float a = (lightness + 16.f) / 116.f;

    // Below lightness 8 the cube curve gives way to the linear segment with slope 903.2963,
    // matching yToLightness.
    final float y2 = (lightness > 8.f ? 1 : 0) != 0 ? a * a * a : lightness / 903.2963f;
    final float a2 = a * a * a;
    final float x2 = (a2 > 0.008856452f ? 1 : 0) != 0 ? a2 : (a * 116.f - 16.f) / 903.2963f;
    final float z2 = (a2 > 0.008856452f ? 1 : 0) != 0 ? a2 : (a * 116.f - 16.f) / 903.2963f;

    return ColorUtils.XYZToColor(x2 * D65_WHITE_POINT[0], y2 * D65_WHITE_POINT[1], z2 * D65_WHITE_POINT[2]);
  }

  /**
   * Piecewise sRGB transfer function scaled to 0–100: 255 gives 100, and 10 gives 10/255 ≈ 0.0392,
   * which is in the linear part and yields ≈ 0.30.
   */
  public static float channelToLinear(int c8) {
    float c = c8 / 255.f;
    return (c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4f)) * 100;
  }

  @NonNull
  public static float[] colorToXyz(int color) {
    final float rLinear = channelToLinear(Color.red(color));
    final float gLinear = channelToLinear(Color.green(color));
    final float bLinear = channelToLinear(Color.blue(color));

    float[] xRow = SRGB_TO_XYZ_MATRIX[0];
    float[] yRow = SRGB_TO_XYZ_MATRIX[1];
    float[] zRow = SRGB_TO_XYZ_MATRIX[2];
    return new float[] {
        rLinear * xRow[0] + gLinear * xRow[1] + bLinear * xRow[2],
        rLinear * yRow[0] + gLinear * yRow[1] + bLinear * yRow[2],
        rLinear * zRow[0] + gLinear * zRow[1] + bLinear * zRow[2]
    };
  }

  /**
   * Inverse of the lightness curve: t ≈ 0.184 gives cbrt ≈ 0.569, then 0.569 * 116 − 16 ≈ 50. At
   * or below t ≈ 0.008856 the linear branch is used instead.
   */
  public static float yToLightness(float y) {
    float t = y / 100.f;
    return (t <= 0.008856452f ? t * 903.2963f : (float) Math.cbrt(t) * 116.f - 16.f);
  }

  public static float lightnessToY(float lightness) {
    return (lightness > 8.f ? (float) Math.pow((lightness + 16.0) / 116.0, 3.0) : lightness / 903.2963f) * 100.f;
  }
}
