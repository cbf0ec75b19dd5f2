/*
 * Declares no members; it is an empty final class.
 */
package com.pd.sdk;

public final class PlaceholderHolder {

}
