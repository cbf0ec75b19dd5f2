/*
 * Empty final class with no members that cannot be subclassed.
 */
package com.pd.sdk;

public final class EmptyMarkerB {
}
