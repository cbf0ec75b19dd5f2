/*
 * Declares an empty final class with no members or behavior.
 */
package com.pd.sdk;

public final class ConstantsHolder3 {
}
