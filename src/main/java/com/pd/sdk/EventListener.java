package com.pd.sdk;

/** Receives events dispatched through {@link ListenerHolder}. */
public interface EventListener {
    void onEvent(GestureEvent event);
}
