package com.pd.sdk;

/**
 * Final and without members, so it carries no state or behavior.
 */
public final class EmptyMarker {}
