package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.camera.core.ImageCaptureException;

/**
 * Generic interface to transform between two different types.
 *
 * @param <I> The input type of the transformer.
 * @param <O> The output type of the transformer.
 */
public interface Transformer<I, O> {

    /**
     * Transform the given input to output.
     *
     * @param input An input instance.
     * @return An output instance converted from input.
     * @throws ImageCaptureException If unable to transform the input to the output due to error.
     */
    @WorkerThread
    @NonNull
    O apply(@NonNull I input) throws ImageCaptureException;
}
