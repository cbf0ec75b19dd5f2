/*
 * Empty final class with no fields, methods or subclasses.
 */
package com.pd.sdk;

public final class NullSentinel {}
