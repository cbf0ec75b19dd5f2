/*
 * Static helpers that read and set quick-scale on a ScaleGestureDetector; the Object-typed
 * variants cast their argument and delegate to the typed ones.
 */
package com.pd.sdk;

import android.view.ScaleGestureDetector;

public final class ScaleGestureCompat {

    public static boolean isQuickScaleEnabled(ScaleGestureDetector scaleGestureDetector) {
        return scaleGestureDetector.isQuickScaleEnabled();
    }

    public static void setQuickScaleEnabled(ScaleGestureDetector scaleGestureDetector, boolean possiblyNewListener) {
        scaleGestureDetector.setQuickScaleEnabled(possiblyNewListener);
    }
    @Deprecated
    public static boolean isQuickScaleEnabledCompat(Object scaleGestureDetector){
        return ScaleGestureCompat.isQuickScaleEnabled((ScaleGestureDetector) scaleGestureDetector);
    }
    @Deprecated
    public static void setQuickScaleEnabledCompat(Object scaleGestureDetector, boolean possiblyNewListener){
        ScaleGestureCompat.setQuickScaleEnabled((ScaleGestureDetector) scaleGestureDetector, possiblyNewListener);
    }
}
