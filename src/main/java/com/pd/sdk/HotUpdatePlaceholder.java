/*
 * Declares an empty final class with no members.
 */
package com.pd.sdk;

public final class HotUpdatePlaceholder { }
