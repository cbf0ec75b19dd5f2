/*
 * Empty marker interface, restricted by RestrictTo to use within its library.
 */
package com.pd.sdk;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface HotUpdateMarker {}
