/*
 * Routes React Native prop updates for the color matrix filter view. The "matrix" prop goes to the
 * manager's setMatrix, and every other prop name falls through to the base delegate's handling.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

public class CMIFColorMatrixImageFilterManagerDelegate<
    T extends View, U extends BaseViewManagerInterface<T> & CMIFColorMatrixImageFilterManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public CMIFColorMatrixImageFilterManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "matrix":
        // The cast assumes the value is a ReadableArray or null; any other type throws
        // ClassCastException.
        mViewManager.setMatrix(view, (ReadableArray) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
