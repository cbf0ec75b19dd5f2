/*
 * Final class with no members; it declares nothing usable.
 */
package com.pd.sdk;

public final class SpareHolder {
}
