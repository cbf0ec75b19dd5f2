// Stand-in for react-native-color-matrix-image-filters' ColorMatrixImageFilterManager: applies the "matrix" prop (20 numbers) to an image as a ColorMatrixColorFilter.
package iyegoroff.RNColorMatrixImageFilters;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManagerInterface;
import com.facebook.react.viewmanagers.CMIFColorMatrixImageFilterManagerDelegate;
import com.facebook.react.viewmanagers.CMIFColorMatrixImageFilterManagerInterface;

/**
 * Applies a 20-number matrix as an ImageView color filter; unlike the library's manager, which
 * extends a React Native ViewManager, this stub creates and registers no views.
 */
public class ColorMatrixImageFilterManager implements BaseViewManagerInterface<ImageView>,
        CMIFColorMatrixImageFilterManagerInterface<ImageView> {
    private final CMIFColorMatrixImageFilterManagerDelegate<ImageView, ColorMatrixImageFilterManager> delegate =
            new CMIFColorMatrixImageFilterManagerDelegate<>(this);

    public CMIFColorMatrixImageFilterManagerDelegate<ImageView, ColorMatrixImageFilterManager> getDelegate() {
        return delegate;
    }

    @Override
    public void setMatrix(ImageView view, @Nullable ReadableArray value) {
        if (value == null || value.size() != 20) {
            view.clearColorFilter();
            return;
        }
        float[] matrix = new float[20];
        for (int i = 0; i < 20; i++) {
            matrix[i] = (float) value.getDouble(i);
        }
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
