package com.pd.sdk;

/** Gesture callback kept by {@link ListenerHolder}; the holder only stores and returns it. */
public interface GestureCallback {
}
