/*
 * Final class with no members and no behaviour of its own.
 */
package com.pd.sdk;

public final class EmptyMarker2
{

}
