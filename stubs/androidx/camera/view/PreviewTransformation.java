// Stands in for CameraX's PreviewTransformation: maps between the preview view and the camera surface.
package androidx.camera.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;

public final class PreviewTransformation {

    /**
     * Maps view coordinates to surface coordinates normalized to 0..1; a right-to-left layout
     * mirrors them horizontally.
     */
    @NonNull
    public Matrix getPreviewViewToNormalizedSurfaceMatrix(@NonNull Size previewViewSize, int layoutDirection) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, previewViewSize.getWidth(), previewViewSize.getHeight()),
                new RectF(0, 0, 1, 1), Matrix.ScaleToFit.FILL);
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            matrix.postScale(-1, 1, 0.5f, 0.5f);
        }
        return matrix;
    }
}
