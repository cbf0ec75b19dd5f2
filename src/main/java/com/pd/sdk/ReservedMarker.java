/*
 * Final class declaring no fields or methods; nothing can extend it.
 */
package com.pd.sdk;

public final class ReservedMarker {
}
