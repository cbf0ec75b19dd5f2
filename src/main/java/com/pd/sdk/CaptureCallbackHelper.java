/*
 * Provides static no-op handlers whose parameter lists mirror the events of a capture callback:
 * start, completion, failure, partial progress, sequence completion or abort, and a lost buffer.
 * Each body is empty and the class keeps no state, so any handler can be called in any order, any
 * number of times, with no effect.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureFailure;

/**
 * Empty default handlers for the capture callbacks.
 */
public final class CaptureCallbackHelper {

    public static void onCaptureStarted(
            CaptureProcessor.Callback session,
            @NonNull CaptureProcessor.Request request,
            long timestamp,
            int frameNumber
    ) {
    }

    public static void onCaptureCompleted(
            CaptureProcessor.Callback session,
            @NonNull CaptureProcessor.Request request,
            @NonNull androidx.camera.core.impl.CameraCaptureResult result
    ) {
    }

    public static void onCaptureFailed(
            CaptureProcessor.Callback session,
            @NonNull CaptureProcessor.Request request,
            @NonNull CameraCaptureFailure failure
    ) {
    }

    public static void onCaptureProgressed(
            CaptureProcessor.Callback session,
            @NonNull CaptureProcessor.Request request,
            @NonNull androidx.camera.core.impl.CameraCaptureResult partialResult
    ) {
    }

    /**
     * Takes a sequence id and a frame number instead of a request, unlike the per-request handlers
     * above.
     */
    public static void onCaptureSequenceCompleted(
            CaptureProcessor.Callback session,
            int sequenceId,
            long frameNumber
    ) {
    }

    public static void onCaptureSequenceAborted(CaptureProcessor.Callback session, int sequenceId) {
    }

    public static void onCaptureBufferLost(
            CaptureProcessor.Callback session,
            @NonNull CaptureProcessor.Request request,
            long frame,
            long streamId
    ) {
    }
}
