package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageCaptureException;

/**
 * Repackages a frame's image for capture, keeping the source imageProxy inside the returned
 * SettableImage.
 */
@RequiresApi(api = 21)
public class ImageProxyMapper implements Transformer<BitmapFrame<androidx.camera.core.OooOO0O>, androidx.camera.core.OooOO0O> {


    @NonNull
    @Override
    public androidx.camera.core.OooOO0O apply(@NonNull BitmapFrame<androidx.camera.core.OooOO0O> frame) throws ImageCaptureException {
        final androidx.camera.core.OooOO0O imageProxy = frame.getData();

        // The timestamp comes from imageProxy, while rotation and sensor transform come from the
        // frame.
        CapturedFrame capturedFrame = CapturedFrameFactory.create(imageProxy.OoooO00().OooO00o(),
                imageProxy.OoooO00().getTimestamp(),
                frame.getRotationDegrees(),
                frame.getSensorToBufferTransform());

        androidx.camera.core.OooOO0O capturedImage = new SettableImage(
                imageProxy,
                frame.getSize(),
                capturedFrame);

        // The crop rect is applied to the wrapper and not to the source imageProxy.
        capturedImage.o0000O(frame.getCropRect());
        return capturedImage;
    }

}
