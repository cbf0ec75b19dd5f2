// Stands in for CameraX's ImageUtil: copies between bitmaps and RGBA image planes.
package androidx.camera.core.internal.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class ImageUtil {

    private ImageUtil() {
    }

    /** Copies the bitmap's pixels into a new direct buffer, rewound. */
    @NonNull
    public static ByteBuffer createDirectByteBuffer(@NonNull Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Only accept Bitmap with ARGB_8888 format for now.");
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bitmap.getAllocationByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byteBuffer.rewind();
        return byteBuffer;
    }

    /** Makes an ARGB_8888 bitmap from one RGBA plane, dropping any row padding. */
    @NonNull
    public static Bitmap createBitmapFromPlane(@NonNull ImageProxy.PlaneProxy[] planes, int width, int height) {
        if (planes.length != 1 || planes[0].getPixelStride() != 4) {
            throw new IllegalArgumentException("Expect a single RGBA plane with 4 bytes per pixel.");
        }
        ByteBuffer source = planes[0].getBuffer().duplicate();
        source.rewind();
        int rowBytes = width * 4;
        int rowStride = planes[0].getRowStride();
        ByteBuffer packed = ByteBuffer.allocate(rowBytes * height);
        byte[] row = new byte[rowBytes];
        for (int y = 0; y < height; y++) {
            source.position(y * rowStride);
            source.get(row);
            packed.put(row);
        }
        packed.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(packed);
        return bitmap;
    }
}
