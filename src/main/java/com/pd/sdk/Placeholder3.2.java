package com.pd.sdk;

/**
 * Declares no members and cannot be subclassed.
 */
public final class Placeholder3 {
}
