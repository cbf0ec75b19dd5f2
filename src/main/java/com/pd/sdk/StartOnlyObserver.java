package com.pd.sdk;

import androidx.annotation.NonNull;

/**
 * Forwards start events to the source and ignores stop events.
 */
public class StartOnlyObserver implements LifecycleSourceObserver {

    /**
     * Calls {@link LifecycleSource#onStart()} on the source.
     *
     * @param source the source which dispatched this event
     */
    @Override
    public void onStart(@NonNull LifecycleSource source) {
        // onStop forwards nothing, so this observer only ever gives the source start calls.
        source.onStart();
    }

    /**
     * Does nothing.
     *
     * @param source the source which dispatched this event
     */
    @Override
    public void onStop(@NonNull LifecycleSource source) { }

}
