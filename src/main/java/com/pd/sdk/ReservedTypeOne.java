/*
 * Empty final class with no declared fields or methods; it cannot be subclassed.
 */
package com.pd.sdk;

public final class ReservedTypeOne {
}
