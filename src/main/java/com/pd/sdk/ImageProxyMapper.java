/*
 * Converts a BitmapFrame that wraps a CameraX ImageProxy into a SettableImage. The result carries
 * a CapturedFrame built from the proxy's tag bundle and timestamp, together with the frame's
 * rotation and sensor-to-buffer transform. The frame's size and crop rect are applied to the new
 * image.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageCaptureException;

@RequiresApi(api = 21)
public class ImageProxyMapper implements Transformer<BitmapFrame<androidx.camera.core.ImageProxy>, androidx.camera.core.ImageProxy> {


    @NonNull
    @Override
    public androidx.camera.core.ImageProxy apply(@NonNull BitmapFrame<androidx.camera.core.ImageProxy> frame) throws ImageCaptureException {
        final androidx.camera.core.ImageProxy imageProxy = frame.getData();

        CapturedFrame capturedFrame = CapturedFrameFactory.create(imageProxy.getImageInfo().getTagBundle(),
                imageProxy.getImageInfo().getTimestamp(),
                frame.getRotationDegrees(),
                frame.getSensorToBufferTransform());

        androidx.camera.core.ImageProxy capturedImage = new SettableImage(
                imageProxy,
                frame.getSize(),
                capturedFrame);

        // The crop rect comes from the frame rather than from the source proxy.
        capturedImage.setCropRect(frame.getCropRect());
        return capturedImage;
    }

}
