/*
 * A final class whose body is empty; it declares nothing.
 */
package com.pd.sdk;

public final class ReservedHolderF {
}
