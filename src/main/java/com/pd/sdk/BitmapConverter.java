/*
 * Turns a camera ImageProxy into a Bitmap, handling only RGBA_8888 and JPEG; any other format
 * throws.
 */
package com.pd.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

import java.nio.ByteBuffer;

/**
 * Converts an image to a bitmap, for the RGBA and JPEG formats.
 */
@RequiresApi(21)
public final class BitmapConverter {

    @NonNull
    public static Bitmap toBitmap(@NonNull ImageProxy image) {
        switch (image.getFormat()) {
            case PixelFormat.RGBA_8888:
                return ImageUtil.createBitmapFromPlane(image.getPlanes(), image.getWidth(), image.getHeight());
            case ImageFormat.JPEG:
                // duplicate gives a separate position, so reading does not move the image's own
                // buffer, and rewind makes the read start at 0 wherever that position was left.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer().duplicate();
                buffer.rewind();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null rather than throwing when it cannot decode the
                // bytes.
                if (bitmap == null) {
                    throw new UnsupportedOperationException("Decode jpeg byte array failed");
                }
                return bitmap;
            default:
                // Formats other than the two above, YUV for example, are not converted here.
                throw new IllegalArgumentException(
                        "Incorrect image format of the input image proxy: " + image.getFormat());
        }
    }
}
