// Stands in for CameraX's ImageInfo: the metadata of an image.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.TagBundle;

public interface ImageInfo {

    @NonNull
    TagBundle getTagBundle();

    /** The timestamp of the image, in nanoseconds. */
    long getTimestamp();
}
