package com.pd.sdk;

/**
 * Declares no members, so it serves only as a type.
 */
public final class EmptyMarker {
}
