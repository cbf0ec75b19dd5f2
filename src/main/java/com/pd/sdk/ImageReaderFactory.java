/*
 * Wraps a plain Android ImageReader in CameraX's ImageReaderProxy, forwarding the size, the format
 * and close to that reader.
 */
package com.pd.sdk;

import android.media.ImageReader;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Makes image readers of their own, not shared with the camera.
 */
@RequiresApi(21)
public final class ImageReaderFactory {

    @NonNull
    public static ImageReaderProxy createReader(int width, int height, int format, int maxImages) {
        // maxImages bounds how many images can be acquired from the reader at the same time.
        ImageReader reader = ImageReader.newInstance(width, height, format, maxImages);
        // Each call gets its own reader, and closing the proxy closes that reader.
        return new ImageReaderProxy() {
            @Override
            public int getWidth() {
                return reader.getWidth();
            }

            @Override
            public int getHeight() {
                return reader.getHeight();
            }

            @Override
            public int getImageFormat() {
                return reader.getImageFormat();
            }

            @Override
            public void close() {
                reader.close();
            }
        };
    }
}
