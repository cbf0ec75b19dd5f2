package com.pd.sdk;

/** Notified by {@link ListenerHolder#notifyZoom}. */
public interface ZoomListener {
    void onZoom(int captureLatency, float quality);
}
