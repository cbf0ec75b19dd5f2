package com.pd.sdk;

import android.view.MotionEvent;

/** Notified by {@link ListenerHolder#notifyLongPress}. */
public interface LongPressListener {
    void onLongPress(MotionEvent event);
}
