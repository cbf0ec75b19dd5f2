package com.pd.sdk;

/** Notified by {@link ListenerHolder#notifyState}. */
public interface StateListener {
    void onStateChanged(int state);
}
