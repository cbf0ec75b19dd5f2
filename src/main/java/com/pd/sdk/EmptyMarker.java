package com.pd.sdk;

/**
 * Final and without members, so it carries no state or behavior.
 * Has no fields or methods, so it carries no state.
 * Declares no members, so it serves only as a type.
 */
public final class EmptyMarker {}
