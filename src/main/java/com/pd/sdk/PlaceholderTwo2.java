/*
 * Empty final class with no members; it declares nothing and holds no state.
 */
package com.pd.sdk;

public final class PlaceholderTwo2 {
}
