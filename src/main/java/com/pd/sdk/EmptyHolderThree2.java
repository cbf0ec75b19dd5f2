/*
 * Defines an empty final class with no fields or methods.
 */
package com.pd.sdk;

public final class EmptyHolderThree2 {}
