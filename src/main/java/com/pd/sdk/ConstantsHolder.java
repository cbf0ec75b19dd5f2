/*
 * Declares a final class with no members of its own.
 */
package com.pd.sdk;

public final class ConstantsHolder {
}
