package com.pd.sdk;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Size;

import androidx.annotation.AnyThread;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.annotation.UiThread;

/**
 * A {@link MeteringPointFactory} implementation using a {@link Matrix} to map viewfinder
 * coordinates to camera coordinates.
 */
@RequiresApi(21)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MatrixPointMapper extends MeteringPointFactory {

    public static final PointF OFFSCREEN_POINT = new PointF(2f, 2f);

    @NonNull
    public final androidx.camera.view.PreviewTransformation previewView;
    @GuardedBy("this")
    @Nullable
    public Matrix matrix;

    public MatrixPointMapper(@NonNull androidx.camera.view.PreviewTransformation previewView) {
        this.previewView = previewView;
    }

    @AnyThread
    @NonNull
    @Override
    public PointF mapPoint(float x, float y) {
        // Map the x and y to the buffer coordinate system.
        float[] mappedPoints = new float[]{x, y};
        synchronized (this) {
            if (matrix == null) {
                // Transformation is not ready.
                return OFFSCREEN_POINT;
            }
            // Apply the transformation.
            matrix.mapPoints(mappedPoints);
        }
        return new PointF(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * Updates the buffer transformation info.
     */
    @UiThread
    public void updateSurfaceTransform(@NonNull Size surfaceSize, int rotationDegrees) {
        ThreadUtils.checkMainThread();

        // Calculate the transformation in a lock so that mapPoints always gets a synchronized
        // matrix.
        synchronized (this) {
            if (surfaceSize.getWidth() == 0 || surfaceSize.getHeight() == 0) {
                matrix = null;
            } else {
                matrix = previewView.getPreviewViewToNormalizedSurfaceMatrix(surfaceSize, rotationDegrees);
            }
        }
    }
}
