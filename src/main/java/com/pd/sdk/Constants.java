package com.pd.sdk;

/**
 * Final and without members, so it cannot be subclassed and offers no values.
 */
public final class Constants
{
}
