package com.pd.sdk;

/** The object {@link LookupHelper#resolveName} is asked to look a name up in. */
public interface LookupTarget {
}
