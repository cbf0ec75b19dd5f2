/*
 * Abstract Android interpolator that also reports a progress value through getProgress.
 */
package com.pd.sdk;

import android.view.animation.Interpolator;

public abstract class FloatInterpolator implements Interpolator {
    @Override
    public abstract float getInterpolation(float inputs);

    public abstract float getProgress();
}
