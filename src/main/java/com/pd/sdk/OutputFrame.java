package com.pd.sdk;

import android.media.MediaCodec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;

/**
 * A frame with its data and the information describing it.
 */
@RequiresApi(21)
public interface OutputFrame extends AutoCloseable {

    /**
     * Returns the {@link ByteBuffer} containing the frame data.
     */
    @NonNull
    ByteBuffer getByteBuffer();

    /**
     * Returns the {@link MediaCodec.BufferInfo} describing the frame.
     */
    @NonNull
    MediaCodec.BufferInfo getBufferInfo();

    /**
     * Returns the timestamp of the frame.
     */
    long getTimestamp();

    /**
     * Returns the size of {@link ByteBuffer}.
     */
    long size();

    /**
     * Returns {@code true} if this frame is a key frame.
     */
    boolean isKeyFrame();

    /**
     * Narrowed from AutoCloseable.close() to throw no checked exception, so try-with-resources
     * needs no catch. Release completion is reported through getReleaseFuture().
     */
    @Override
    void close();

    /**
     * Returns a {@link ListenableFuture} that completes when the frame has been released.
     */
    @NonNull
    ListenableFuture<Void> getReleaseFuture();
}
