/*
 * Turns a frame of JPEG bytes into a frame holding an ImageProxy. It opens a JPEG image reader
 * sized to the frame, decodes the bytes into an image through it and closes the reader. It then
 * builds a new frame that carries over the Exif data, crop rectangle, rotation, sensor-to-buffer
 * transform and capture result.
 */
package com.pd.sdk;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.SafeCloseImageReaderProxy;

import java.util.Objects;

/**
 * Converts the JPEG bytes of a frame into an image, keeping the frame's metadata.
 */
@RequiresApi(21)
public class JpegImageProcessor implements Transformer<BitmapFrame<byte[]>, BitmapFrame<ImageProxy>> {
    /**
     * Largest number of images the reader may hold at once.
     */
    public static final int MAX_IMAGES = 2;

    @NonNull
    @Override
    public BitmapFrame<ImageProxy> apply(@NonNull BitmapFrame<byte[]> frame) throws ImageCaptureException {

        SafeCloseImageReaderProxy imageReader = new SafeCloseImageReaderProxy(ImageReaderFactory.createReader(frame.getSize().getWidth(), frame.getSize().getHeight(),
                        ImageFormat.JPEG, MAX_IMAGES));

        final ImageProxy image = ImageProcessingUtil.convertJpegBytesToImage(imageReader, frame.getData());
        // close safely.
        imageReader.safeClose();
        // Throws NullPointerException if conversion returned no image or the frame has no Exif
        // data.
        return BitmapFrame.of(Objects.requireNonNull(image), Objects.requireNonNull(frame.getExif()), frame.getCropRect(), frame.getRotationDegrees(), frame.getSensorToBufferTransform(), frame.getCameraCaptureResult());
    }


}
