package com.pd.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

/**
 * An image that forwards to another one, with its own size, crop rect and image info.
 */
@RequiresApi(21)
public final class SettableImage implements ImageProxy {
    public final ImageProxy image;
    public final CapturedFrame imageInfo;
    public final int width;
    public final int height;
    /** Null until set, which means the whole image. */
    @Nullable
    public Rect cropRect;

    /** A null size keeps the size of the image. */
    public SettableImage(@NonNull ImageProxy image, @Nullable Size size, @NonNull CapturedFrame imageInfo) {
        this.image = image;
        this.width = size != null ? size.getWidth() : image.getWidth();
        this.height = size != null ? size.getHeight() : image.getHeight();
        this.imageInfo = imageInfo;
    }

    @NonNull
    @Override
    public synchronized Rect getCropRect() {
        return cropRect == null ? new Rect(0, 0, width, height) : new Rect(cropRect);
    }

    /** The rect is cut to the image bounds; a null rect means the whole image. */
    @Override
    public synchronized void setCropRect(@Nullable Rect rect) {
        if (rect != null) {
            rect = new Rect(rect);
            if (!rect.intersect(0, 0, width, height)) {
                rect.setEmpty();
            }
        }
        cropRect = rect;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @NonNull
    @Override
    public PlaneProxy[] getPlanes() {
        return image.getPlanes();
    }

    @NonNull
    @Override
    public CapturedFrame getImageInfo() {
        return imageInfo;
    }

    @Nullable
    @Override
    @ExperimentalGetImage
    public Image getImage() {
        return image.getImage();
    }

    @NonNull
    @Override
    public Bitmap toBitmap() {
        return BitmapConverter.toBitmap(this);
    }

    @Override
    public void close() {
        image.close();
    }
}
