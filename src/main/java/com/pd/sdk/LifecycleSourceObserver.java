package com.pd.sdk;

import androidx.annotation.NonNull;

/** Observes start and stop events of a {@link LifecycleSource}. */
public interface LifecycleSourceObserver {
    void onStart(@NonNull LifecycleSource source);

    void onStop(@NonNull LifecycleSource source);
}
