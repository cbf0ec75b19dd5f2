package com.pd.sdk;

/**
 * Empty final class with no members; it cannot be subclassed.
 * Declares no members and cannot be subclassed.
 */
public final class Placeholder3
{
}
