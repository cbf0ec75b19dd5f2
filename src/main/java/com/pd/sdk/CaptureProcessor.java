package com.pd.sdk;

/**
 * Submits capture requests to a camera session and reports their progress.
 */
public interface CaptureProcessor {

    /** Receives the progress of submitted requests; see {@link CaptureCallbackHelper}. */
    interface Callback {
    }

    /** One capture request. */
    interface Request {
    }
}
