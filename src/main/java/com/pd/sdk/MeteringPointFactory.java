package com.pd.sdk;

import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * Maps points of a view to the camera's coordinates, for metering (focus, exposure).
 */
public abstract class MeteringPointFactory {

    @NonNull
    public abstract PointF mapPoint(float x, float y);
}
