/*
 * An empty final class that cannot be subclassed and holds no state.
 */
package com.pd.sdk;

public final class EmptyMarkerTwo {}
