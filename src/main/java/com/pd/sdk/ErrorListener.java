package com.pd.sdk;

/** Notified by {@link ListenerHolder#notifyError}. */
public interface ErrorListener {
    void onError(int errorId, Throwable throwable);
}
