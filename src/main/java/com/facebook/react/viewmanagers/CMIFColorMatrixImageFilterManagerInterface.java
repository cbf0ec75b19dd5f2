/*
 * Declares the single setter a color matrix filter manager implements; the matrix array may be
 * null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;

public interface CMIFColorMatrixImageFilterManagerInterface<T extends View> {
  void setMatrix(T view, @Nullable ReadableArray value);
}
