/*
 * Declares an empty final class that adds no state or behaviour.
 */
package com.pd.sdk;

public final class EmptyPlaceholder {}
