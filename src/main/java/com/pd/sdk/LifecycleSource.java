package com.pd.sdk;

/** A source of lifecycle events that can itself be started. */
public interface LifecycleSource {
    void onStart();
}
