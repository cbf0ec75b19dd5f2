/*
 * Callback contract with one method to add and one to remove a non-null Drawable.
 */
package com.pd.sdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public interface DrawableOverlayListener {

    void add(@NonNull Drawable drawable);

    void remove(@NonNull Drawable drawable);

}
