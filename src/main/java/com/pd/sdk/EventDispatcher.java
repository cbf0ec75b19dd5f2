/*
 * Keeps one process-wide instance holding listener objects; register appends a listener only when
 * no equal one is already in the list, so the list keeps registration order without duplicates.
 */
package com.pd.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide event listeners.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final List<Object> listeners = new ArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
