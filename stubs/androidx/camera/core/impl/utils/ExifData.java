// Stands in for CameraX's ExifData: the Exif values written with a captured image.
package androidx.camera.core.impl.utils;

import androidx.annotation.NonNull;

/**
 * This stub keeps only the orientation, unlike CameraX's ExifData, which holds a full set of Exif
 * attributes.
 */
public final class ExifData {
    private final int orientationDegrees;

    ExifData(int orientationDegrees) {
        this.orientationDegrees = orientationDegrees;
    }

    public int getOrientationDegrees() {
        return orientationDegrees;
    }

    public static final class Builder {
        private int orientationDegrees;

        @NonNull
        public Builder setOrientationDegrees(int orientationDegrees) {
            this.orientationDegrees = orientationDegrees;
            return this;
        }

        @NonNull
        public ExifData build() {
            return new ExifData(orientationDegrees);
        }
    }
}
