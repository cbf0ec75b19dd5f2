/*
 * Empty final class in com.pd.sdk with no members or behavior.
 */
package com.pd.sdk;

public final class PlaceholderOne3 {
}
