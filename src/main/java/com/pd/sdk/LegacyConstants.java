/*
 * Final class with no members, so it declares no constants.
 */
package com.pd.sdk;

public final class LegacyConstants {
}
