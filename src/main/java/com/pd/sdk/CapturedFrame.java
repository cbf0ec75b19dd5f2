package com.pd.sdk;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/**
 * Information about a captured image.
 */
@RequiresApi(21)
public interface CapturedFrame extends ImageInfo {

    int getFormat();

    /**
     * @return The image transform.
     */
    @NonNull
    Matrix getMatrix();

    /**
     * @return The timestamp of the image.
     */
    long getTimestamp();

    /**
     * Both members below are restricted to the library group, so lint flags callers outside it.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    void populateExif(@NonNull ExifData.Builder exifBuilder);

    /**
     * Annotated NonNull, so implementations must always return a bundle.
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    TagBundle getImageInfo();

    /**
     * ImageInfo's name for the bundle returned by getImageInfo.
     */
    @NonNull
    @Override
    default TagBundle getTagBundle() {
        return getImageInfo();
    }
}
