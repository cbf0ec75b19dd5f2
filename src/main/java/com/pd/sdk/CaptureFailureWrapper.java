/*
 * Pairs a platform CaptureFailure with its failure reason, so it can be passed around as a
 * CameraCaptureFailure and still hand back the raw object.
 */
package com.pd.sdk;

import android.hardware.camera2.CaptureFailure;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.CameraCaptureFailure;

@RequiresApi(api = 21)
public final class CaptureFailureWrapper extends CameraCaptureFailure {
    public final CaptureFailure captureFailure;

    public CaptureFailureWrapper(@NonNull CameraCaptureFailure.Reason reason, @NonNull CaptureFailure failure) {
        super(reason);
        this.captureFailure = failure;
    }

    @Override
    @NonNull
    public Object getCaptureFailure() {
        return this.captureFailure;
    }
}
