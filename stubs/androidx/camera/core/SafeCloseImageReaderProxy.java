// Stands in for CameraX's SafeCloseImageReaderProxy: an image reader wrapper that can be closed more than once.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.ImageReaderProxy;

public class SafeCloseImageReaderProxy implements ImageReaderProxy {
    private final ImageReaderProxy imageReaderProxy;
    private boolean closed;

    public SafeCloseImageReaderProxy(@NonNull ImageReaderProxy imageReaderProxy) {
        this.imageReaderProxy = imageReaderProxy;
    }

    /** Closes the wrapped reader the first time; later calls do nothing. */
    public void safeClose() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        imageReaderProxy.close();
    }

    @Override
    public void close() {
        safeClose();
    }

    @Override
    public int getWidth() {
        return imageReaderProxy.getWidth();
    }

    @Override
    public int getHeight() {
        return imageReaderProxy.getHeight();
    }

    @Override
    public int getImageFormat() {
        return imageReaderProxy.getImageFormat();
    }
}
