/*
 * Wraps an RGBA pixel buffer as a CameraX ImageProxy with one plane, a crop rectangle and frame
 * metadata. The pixels are either given directly or copied from a Bitmap. All three constructors
 * lead into the ByteBuffer one, which builds the single plane and the CapturedFrame holding the
 * timestamp, rotation and transform. Every accessor except toBitmap takes lock and calls
 * checkNotClosed first. Once close() has set planes to null, each of those accessors throws
 * IllegalStateException.
 */
package com.pd.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.Build;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.core.util.Preconditions;

import java.nio.ByteBuffer;
import java.util.Objects;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CustomImageProxy implements ImageProxy {
    /**
     * Guards planes. The synchronized blocks can nest because Java monitors are reentrant, so
     * methods that already hold lock can still call checkNotClosed and getPlanes.
     */
    public final Object lock = new Object();
    public final int width;
    public final int height;
    @NonNull
    public final Rect cropRect;
    @NonNull
    public final CapturedFrame imageInfo;

    /**
     * Non-null while the proxy is open. close() sets it to null, and that null is the only closed
     * marker that checkNotClosed tests.
     */
    @GuardedBy("mLock")
    @Nullable
    public ImageProxy.PlaneProxy[] planes;

    /**
     * Constructs a custom ImageProxy from a bitmap frame.
     *
     * @param frame The {@link BitmapFrame} this CustomImageProxy originated from.
     */
    public CustomImageProxy(@NonNull BitmapFrame<Bitmap> frame) {
        // Unpacks the frame's bitmap, crop rect, rotation and transform, plus the timestamp from
        // its frame info, into the Bitmap constructor.
        this(frame.getData(), frame.getCropRect(),
                frame.getRotationDegrees(), frame.getTransform(),
                frame.getFrameInfo().getTimestamp());
    }

    public CustomImageProxy(@NonNull Bitmap bitmap, @NonNull Rect cropRect,
                            int rotation, @NonNull Matrix sensorToBufferTransform,
                            long timestamp) {
        // Copies the bitmap pixels into a direct buffer through ImageUtil and uses pixel stride 4,
        // one byte each for R, G, B and A, which matches the RGBA_8888 that getFormat reports.
        this(ImageUtil.createDirectByteBuffer(bitmap), 4, bitmap.getWidth(), bitmap.getHeight(),
                cropRect, rotation, sensorToBufferTransform, timestamp);
    }

    /**
     * The buffer should hold height rows of width * rgbaPixelStride bytes each. The plane keeps
     * this same buffer object rather than a copy.
     */
    public CustomImageProxy(@NonNull ByteBuffer buffer, int rgbaPixelStride, int width, int height,
                            @NonNull Rect cropRect, int rotation,
                            @NonNull Matrix sensorToBufferTransform, long timestamp) {
        this.width = width;
        this.height = height;
        this.cropRect = cropRect;
        this.imageInfo = createCustomImageInfo(timestamp, rotation, sensorToBufferTransform);

        // Resets the position to 0 so that readers of the plane start at the first pixel, even if
        // the caller left the position elsewhere.
        buffer.rewind();
        // No row padding is assumed. For example, width 640 with stride 4 gives a row stride of
        // 2560 bytes.
        int rowStride = width * rgbaPixelStride;
        int pixelStride = rgbaPixelStride;
        ImageProxy.PlaneProxy plane = createPlane(buffer, rowStride,
                pixelStride);

        // One interleaved plane carries all four channels.
        this.planes = new ImageProxy.PlaneProxy[]{plane};
    }

    /**
     * Builds metadata that captures the three values. The TagBundle and Exif methods throw
     * UnsupportedOperationException, so callers must not rely on them.
     */
    public static CapturedFrame createCustomImageInfo(long timestamp,
                                                       int rotationDegrees,
                                                       @NonNull Matrix sensorToBufferTransform) {
        return new CapturedFrame() {
            @NonNull
            @Override
            public TagBundle getImageInfo() {
                throw new UnsupportedOperationException(
                        "Custom ImageProxy does not contain TagBundle");
            }

            @Override
            public void populateExif(@NonNull ExifData.Builder exifBuilder) {
                throw new UnsupportedOperationException(
                        "Custom ImageProxy does not contain Exif data.");
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public int getFormat() {
                return rotationDegrees;
            }

            @NonNull
            @Override
            public Matrix getMatrix() {
                // Returns a fresh copy on each call, so a caller that edits the returned Matrix
                // does not change the captured transform.
                return new Matrix(sensorToBufferTransform);
            }
        };
    }

    /**
     * getBuffer returns the same buffer object on every call, so its position and limit are shared
     * by all readers.
     */
    public static ImageProxy.PlaneProxy createPlane(@NonNull ByteBuffer buffer,
                                                                  int rowStride, int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            @NonNull
            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }

            @Override
            public int getPixelStride() {
                return pixelStride;
            }

            @Override
            public int getRowStride() {
                return rowStride;
            }
        };
    }

    /**
     * Throws IllegalStateException once close() has run. It takes lock itself, so it works whether
     * or not the caller already holds it.
     */
    public final void checkNotClosed() {
        synchronized (lock) {
            Preconditions.checkState(planes != null, "The image is closed.");
        }
    }

    /**
     * This proxy is backed by a byte buffer, so there is no underlying {@link Image}.
     */
    @ExperimentalGetImage
    @Nullable
    @Override
    public Image getImage() {
        synchronized (lock) {
            checkNotClosed();
            return null;
        }
    }

    /**
     * Converts this {@link CustomImageProxy} to a {@link Bitmap}.
     */
    @Override
    public Bitmap toBitmap() {
        // Hands this proxy to BitmapConverter. Unlike the other accessors, it does not check the
        // closed state itself.
        return BitmapConverter.toBitmap(this);
    }

    @NonNull
    public Bitmap toBitmapFromPlanes() {
        // Builds the bitmap from the single plane and the stored size. getPlanes and the size
        // getters re-enter lock, which the reentrant monitor allows.
        synchronized (lock) {
            checkNotClosed();
            return ImageUtil.createBitmapFromPlane(getPlanes(),
                    getWidth(), getHeight());
        }
    }

    @Override
    @NonNull
    public Rect getCropRect() {
        synchronized (lock) {
            checkNotClosed();
            // Returns the stored Rect itself, so any change a caller makes to it alters this
            // proxy's crop.
            return cropRect;
        }
    }

    @Override
    public void setCropRect(@Nullable Rect cropRect) {
        synchronized (lock) {
            checkNotClosed();
            // A null crop is ignored. Otherwise the values are copied into the existing Rect,
            // which keeps the same object that getCropRect hands out.
            if (cropRect != null) {
                this.cropRect.set(cropRect);
            }
        }
    }

    @Override
    public int getFormat() {
        synchronized (lock) {
            checkNotClosed();
            return PixelFormat.RGBA_8888;
        }
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            checkNotClosed();
            return height;
        }
    }

    @Override
    public int getWidth() {
        synchronized (lock) {
            checkNotClosed();
            return width;
        }
    }

    @NonNull
    @Override
    public ImageProxy.PlaneProxy[] getPlanes() {
        synchronized (lock) {
            checkNotClosed();
            // requireNonNull only restates what checkNotClosed has just confirmed under the same
            // lock.
            return Objects.requireNonNull(planes);
        }
    }

    @NonNull
    @Override
    public CapturedFrame getImageInfo() {
        synchronized (lock) {
            checkNotClosed();
            return imageInfo;
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // Closing twice throws IllegalStateException, because the check runs before planes is
            // cleared.
            checkNotClosed();
            planes = null;
        }
    }
}
