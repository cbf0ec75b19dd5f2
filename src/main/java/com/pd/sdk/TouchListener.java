/*
 * Declares an Android MotionEvent handler plus enabled and pressed queries and a callback setter.
 */
package com.pd.sdk;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouchEvent(MotionEvent event);
    boolean isEnabled();
    boolean isPressed();
    void setListener(TouchCallback listener);
}
