package com.pd.sdk;

/** Provides a name and value pair */
public interface NamedValue {
    /** Returns the name tag of the key/value pair. */
    public String getName();
    /** Returns the value of the key/value pair. */
    public String getValue();
}
