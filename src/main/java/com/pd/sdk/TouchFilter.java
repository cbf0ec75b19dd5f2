package com.pd.sdk;

import android.view.MotionEvent;

/** Decides for {@link ListenerHolder#filterTouch} whether a touch is filtered out. */
public interface TouchFilter {
    boolean shouldFilter(MotionEvent event);
}
