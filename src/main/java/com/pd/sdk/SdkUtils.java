/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package com.pd.sdk;

public final class SdkUtils {}
