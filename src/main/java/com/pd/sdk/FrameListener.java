package com.pd.sdk;

/** Notified by {@link ListenerHolder#notifyFrame}. */
public interface FrameListener {
    void onFrame(int value);
}
