/*
 * Declares an empty interface, restricted to use within its own library.
 */
package com.pd.sdk;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface MarkerInterfaceAlpha {

}
