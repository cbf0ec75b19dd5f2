package com.pd.sdk;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/**
 * Makes fixed {@link CapturedFrame} values.
 */
@RequiresApi(21)
public final class CapturedFrameFactory {

    /**
     * The matrix is copied in and out. As in CustomImageProxy, getFormat gives the rotation in
     * degrees, and populateExif writes it as the Exif orientation.
     */
    @NonNull
    public static CapturedFrame create(@NonNull TagBundle tagBundle, long timestamp, int rotationDegrees,
            @NonNull Matrix sensorToBufferTransform) {
        Matrix transform = new Matrix(sensorToBufferTransform);
        return new CapturedFrame() {
            @Override
            public int getFormat() {
                return rotationDegrees;
            }

            @NonNull
            @Override
            public Matrix getMatrix() {
                return new Matrix(transform);
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public void populateExif(@NonNull ExifData.Builder exifBuilder) {
                exifBuilder.setOrientationDegrees(rotationDegrees);
            }

            @NonNull
            @Override
            public TagBundle getImageInfo() {
                return tagBundle;
            }
        };
    }
}
