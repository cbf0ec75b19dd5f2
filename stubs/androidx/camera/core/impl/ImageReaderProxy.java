// Stands in for CameraX's ImageReaderProxy: an image reader of fixed size and format.
package androidx.camera.core.impl;

public interface ImageReaderProxy {

    int getWidth();

    int getHeight();

    int getImageFormat();

    void close();
}
