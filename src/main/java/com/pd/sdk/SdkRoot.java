/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.pd.sdk;

public final class SdkRoot {
}
