package com.pd.sdk;

/** An event that {@link ListenerHolder#dispatchEvent} hands to its {@link EventListener}. */
public interface GestureEvent {
}
