package com.pd.sdk;

/** Notified by {@link ListenerHolder#notifyScroll}. */
public interface ScrollListener {
    void onScroll(int autofocusState, int currentState);
}
