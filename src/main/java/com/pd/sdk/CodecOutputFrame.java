/*
 * Makes a self-contained copy of a codec output frame. The constructor copies the metadata and the
 * payload bytes into a new heap buffer, so the copy stays readable after the source is released. A
 * close future made with CallbackToFutureAdapter completes when close is called. getReleaseFuture
 * wraps that future so that cancelling the returned future does not cancel the internal one. The
 * key-frame, timestamp and size queries read the copied metadata.
 */
package com.pd.sdk;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A copy of an {@link OutputFrame} whose data is held in its own heap buffer.
 */
@RequiresApi(21)
public class CodecOutputFrame implements OutputFrame {

    public final ByteBuffer buffer;
    public final BufferInfo bufferInfo;
    public final ListenableFuture<Void> closeFuture;
    public final Completer<Void> completer;

    public CodecOutputFrame(@NonNull OutputFrame outputFrame) {
        bufferInfo = copyBufferInfo(outputFrame);
        buffer = copyBuffer(outputFrame);
        // getFuture runs its callback at once, so the completer is set before the next statement
        // reads it; the AtomicReference only carries it out of the lambda.
        AtomicReference<Completer<Void>> completer = new AtomicReference<>();
        closeFuture = CallbackToFutureAdapter.getFuture(
                newCompleter -> {
                    completer.set(newCompleter);
                    return "Data closed";
                });
        this.completer = Preconditions.checkNotNull(completer.get());
    }

    @NonNull
    public final BufferInfo copyBufferInfo(@NonNull OutputFrame outputFrame) {
        BufferInfo bufferInfo = outputFrame.getBufferInfo();
        BufferInfo copiedBufferInfo = new BufferInfo();
        // Offset becomes 0 because the copied buffer holds only the payload, starting at its index
        // 0.
        copiedBufferInfo.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
        return copiedBufferInfo;
    }

    @NonNull
    public final ByteBuffer copyBuffer(@NonNull OutputFrame outputFrame) {
        ByteBuffer sourceBuffer = outputFrame.getByteBuffer();
        BufferInfo sourceBufferInfo = outputFrame.getBufferInfo();
        // Copy the buffer.
        sourceBuffer.position(sourceBufferInfo.offset);
        sourceBuffer.limit(sourceBufferInfo.offset + sourceBufferInfo.size);
        ByteBuffer buf = ByteBuffer.allocate(sourceBufferInfo.size);
        buf.order(sourceBuffer.order());
        buf.put(sourceBuffer);
        // Resets position to 0 and sets limit to size, so readers see the copied bytes from the
        // start.
        buf.flip();
        return buf;
    }

    @NonNull
    @Override
    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    @Override
    public boolean isKeyFrame() {
        return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }

    /** {@inheritDoc} */
    @Override
    public long getTimestamp() {
        return bufferInfo.presentationTimeUs;
    }

    @NonNull
    @Override
    public BufferInfo getBufferInfo() {
        return bufferInfo;
    }

    @Override
    public long size() {
        return bufferInfo.size;
    }

    @NonNull
    @Override
    public ListenableFuture<Void> getReleaseFuture() {
        return Futures.nonCancellationPropagating(closeFuture);
    }

    @Override
    public void close() {
        // Completes the release future with null; a later call does not change that result.
        completer.set(null);
    }
}
