/*
 * Final class that declares no fields, constructors or methods.
 */
package com.pd.sdk;

public final class EmptyMarkerC {
}
