// Stands in for CameraX's ImageProcessingUtil: turns JPEG bytes into an image of a JPEG reader.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import java.nio.ByteBuffer;
import java.util.Collections;

public final class ImageProcessingUtil {

    private ImageProcessingUtil() {
    }

    /**
     * Returns a JPEG image of the reader's size whose single plane holds the bytes. The reader must
     * be a JPEG reader.
     */
    @Nullable
    public static ImageProxy convertJpegBytesToImage(@NonNull ImageReaderProxy jpegImageReaderProxy,
            @NonNull byte[] jpegBytes) {
        if (jpegImageReaderProxy.getImageFormat() != ImageFormat.JPEG) {
            throw new IllegalArgumentException("The image reader is not a JPEG reader.");
        }
        // CameraX writes the bytes through an image writer into the reader and returns the image
        // the reader then yields; this stub builds the image in memory from a copy of the bytes
        // and uses the reader only for its format and size.
        return new JpegBytesImage(jpegBytes.clone(), jpegImageReaderProxy.getWidth(),
                jpegImageReaderProxy.getHeight());
    }

    private static final class JpegBytesImage implements ImageProxy, ImageInfo {
        private final byte[] bytes;
        private final int width;
        private final int height;
        private final Rect cropRect;
        private final TagBundle tagBundle = new TagBundle(Collections.emptyMap());
        private boolean closed;

        JpegBytesImage(byte[] bytes, int width, int height) {
            this.bytes = bytes;
            this.width = width;
            this.height = height;
            this.cropRect = new Rect(0, 0, width, height);
        }

        private synchronized void checkNotClosed() {
            if (closed) {
                throw new IllegalStateException("The image is closed.");
            }
        }

        @Override
        public synchronized void close() {
            closed = true;
        }

        @NonNull
        @Override
        public Rect getCropRect() {
            checkNotClosed();
            return new Rect(cropRect);
        }

        @Override
        public void setCropRect(@Nullable Rect rect) {
            checkNotClosed();
            cropRect.set(rect != null ? rect : new Rect(0, 0, width, height));
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        /** JPEG images have one plane of compressed bytes, with no row or pixel stride. */
        @NonNull
        @Override
        public PlaneProxy[] getPlanes() {
            checkNotClosed();
            ByteBuffer buffer = ByteBuffer.wrap(bytes).asReadOnlyBuffer();
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @NonNull
                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @NonNull
        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Nullable
        @Override
        public Image getImage() {
            // Always null in this stub, unlike CameraX images taken from a reader, which wrap a
            // platform Image.
            return null;
        }

        @NonNull
        @Override
        public Bitmap toBitmap() {
            checkNotClosed();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        @NonNull
        @Override
        public TagBundle getTagBundle() {
            return tagBundle;
        }

        /** The bytes carry no capture time. */
        @Override
        public long getTimestamp() {
            return 0;
        }
    }
}
