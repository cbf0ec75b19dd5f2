/*
 * Declares an empty final class that has no fields or methods.
 */
package com.pd.sdk;

public final class EmptyHolderOne {
}
