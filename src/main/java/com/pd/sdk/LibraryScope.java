package com.pd.sdk;

import androidx.annotation.RestrictTo;

/** Restricted to use within this library. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryScope {
}
