/*
 * Glide bitmap transformation that rounds each of the four corners of a bitmap with its own
 * radius. Glide uses equals, hashCode and updateDiskCacheKey to decide whether two transformations
 * give the same output and can share cached results. All three depend on exactly the four radii,
 * so they must change together if a field is added. transform hands the pixel work, and the bitmap
 * pool for reusing memory, to TransformationUtils.roundedCorners.
 */
package com.pd.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class GranularRoundedCorners  extends BitmapTransformation {
    /**
     * Fed first into the disk cache key so that this transformation's keys stay apart from those
     * of other transformations that hash the same numbers.
     */
    public static final String TRANSFORM_ID = "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners";
    public static final byte[] TRANSFORM_ID_BYTES = TRANSFORM_ID.getBytes(Key.CHARSET);

    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomRightRadius;
    public final float bottomLeftRadius;

    public GranularRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft){
        super();
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(TRANSFORM_ID_BYTES);

        // Four floats of four bytes each fill the 16-byte buffer exactly. The fixed order
        // top-left, top-right, bottom-right, bottom-left means that radii 8,0,0,0 and 0,8,0,0
        // produce different keys.
        byte[] radiusData = ByteBuffer.allocate(16)
                .putFloat(topLeftRadius)
                .putFloat(topRightRadius)
                .putFloat(bottomRightRadius)
                .putFloat(bottomLeftRadius)
                .array();
        messageDigest.update(radiusData);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(
                pool,
                toTransform,
                topLeftRadius,
                topRightRadius,
                bottomRightRadius,
                bottomLeftRadius
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GranularRoundedCorners) {
            GranularRoundedCorners other = (GranularRoundedCorners) o;
            return this.topLeftRadius == other.topLeftRadius &&
                    this.topRightRadius == other.topRightRadius &&
                    this.bottomRightRadius == other.bottomRightRadius &&
                    this.bottomLeftRadius == other.bottomLeftRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = -2013597734;
        result = Util.hashCode(result, Util.hashCode(topLeftRadius));
        result = Util.hashCode(topRightRadius,result );
        result = Util.hashCode(bottomRightRadius,result );
        result = Util.hashCode(bottomLeftRadius,result );
        return result;
    }
}
