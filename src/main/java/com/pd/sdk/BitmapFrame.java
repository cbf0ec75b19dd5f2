/*
 * Immutable holder that passes one capture frame between processing steps, with the metadata
 * needed to place it: size, crop rectangle, rotation, sensor-to-buffer matrix, Exif and capture
 * result. Fields are public and final and are also exposed through getters, two of them under a
 * second name.
 */
package com.pd.sdk;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.exifinterface.media.ExifInterface;

/**
 * One frame of a capture on its way through processing: its data (bitmap, bytes or image) with the
 * size, crop, rotation, sensor transform, Exif and capture result that go with it.
 */
@RequiresApi(21)
public final class BitmapFrame<T> {
    public final T data;
    /**
     * May be null when built through the constructor, though of always supplies one.
     */
    @Nullable
    public final ExifInterface exif;
    public final Size size;
    /**
     * Rect is mutable and is kept by reference, so a caller changing it afterwards changes this
     * frame too.
     */
    public final Rect cropRect;
    public final int rotationDegrees;
    /**
     * Matrix is mutable and is kept by reference, so later edits by any holder show up here.
     */
    public final Matrix sensorToBufferTransform;
    public final CameraCaptureResult cameraCaptureResult;

    public BitmapFrame(@NonNull T data, @Nullable ExifInterface exif, @NonNull Size size,
            @NonNull Rect cropRect, int rotationDegrees, @NonNull Matrix sensorToBufferTransform,
            @NonNull CameraCaptureResult cameraCaptureResult) {
        this.data = data;
        this.exif = exif;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.cameraCaptureResult = cameraCaptureResult;
    }

    /** A frame of an image; the size is the image's. */
    @NonNull
    public static BitmapFrame<ImageProxy> of(@NonNull ImageProxy data, @NonNull ExifInterface exif,
            @NonNull Rect cropRect, int rotationDegrees, @NonNull Matrix sensorToBufferTransform,
            @NonNull CameraCaptureResult cameraCaptureResult) {
        // The size is read from the image's width and height at this moment, so callers do not
        // pass it separately.
        return new BitmapFrame<>(data, exif, new Size(data.getWidth(), data.getHeight()), cropRect,
                rotationDegrees, sensorToBufferTransform, cameraCaptureResult);
    }

    @NonNull
    public T getData() {
        return data;
    }

    @Nullable
    public ExifInterface getExif() {
        return exif;
    }

    @NonNull
    public Size getSize() {
        return size;
    }

    @NonNull
    public Rect getCropRect() {
        return cropRect;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    @NonNull
    public Matrix getSensorToBufferTransform() {
        return sensorToBufferTransform;
    }

    /** Same as {@link #getSensorToBufferTransform()}. */
    @NonNull
    public Matrix getTransform() {
        // Returns the same Matrix object, not a copy, so editing it changes the frame.
        return sensorToBufferTransform;
    }

    @NonNull
    public CameraCaptureResult getCameraCaptureResult() {
        return cameraCaptureResult;
    }

    /** Same as {@link #getCameraCaptureResult()}. */
    @NonNull
    public CameraCaptureResult getFrameInfo() {
        return cameraCaptureResult;
    }
}
