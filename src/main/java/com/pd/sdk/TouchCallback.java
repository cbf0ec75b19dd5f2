package com.pd.sdk;

/** Callback that a {@link TouchListener} accepts through setListener. */
public interface TouchCallback {
}
