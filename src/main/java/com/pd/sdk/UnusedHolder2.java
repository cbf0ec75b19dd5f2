/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.pd.sdk;

public final class UnusedHolder2 {
}
