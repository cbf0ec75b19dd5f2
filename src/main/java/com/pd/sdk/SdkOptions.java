/*
 * An empty final class that has no declared fields or methods.
 */
package com.pd.sdk;

public final class SdkOptions
{
}
