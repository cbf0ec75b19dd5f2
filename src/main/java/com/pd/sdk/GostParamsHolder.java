/*
 * Declares an empty final class that has no members.
 */
package com.pd.sdk;

public final class GostParamsHolder {}
