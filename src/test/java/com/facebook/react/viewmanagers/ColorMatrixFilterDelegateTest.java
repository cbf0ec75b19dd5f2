/*
 * Sets props on an ImageView through the colour-matrix manager's delegate and checks that matrix
 * becomes the view's colour filter while opacity reaches the view's alpha.
 */
package com.facebook.react.viewmanagers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.facebook.react.bridge.JavaOnlyArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import iyegoroff.RNColorMatrixImageFilters.ColorMatrixImageFilterManager;

/** The colour-matrix filter props as React Native sets them through the delegate. */
@RunWith(RobolectricTestRunner.class)
public class ColorMatrixFilterDelegateTest {

    @Test
    public void matrixPropFiltersTheImageAndOtherPropsGoToTheBase() {
        ColorMatrixImageFilterManager manager = new ColorMatrixImageFilterManager();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        float[] grey = new float[20];
        JavaOnlyArray matrix = new JavaOnlyArray();
        for (int i = 0; i < 20; i++) {
            // Rows 0 to 2 get 0.33 in columns 0 to 2 and the alpha row keeps 1 in column 3: i = 0,
            // 1, 2 give 0.33, i = 3, 4 give 0, i = 18 gives 1.
            grey[i] = i % 5 < 3 && i < 15 ? 0.33f : i == 18 ? 1f : 0f;
            matrix.pushDouble(grey[i]);
        }

        manager.getDelegate().setProperty(view, "matrix", matrix);
        ColorFilter filter = view.getColorFilter();
        ColorMatrix applied = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(applied);
        // Exact comparison: the filter must carry the matrix unchanged.
        assertArrayEquals(grey, applied.getArray(), 0f);

        manager.getDelegate().setProperty(view, "opacity", 0.5);
        assertEquals(0.5f, view.getAlpha(), 0f);
        // The opacity prop must leave the filter object set by matrix in place.
        assertSame(filter, view.getColorFilter());
    }
}
