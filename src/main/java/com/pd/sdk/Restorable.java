/*
 * Declares encoding, clearing and byte-array state get and set operations for implementers.
 */
package com.pd.sdk;

public interface Restorable
{
    public byte[] getEncoded();

    public void   clear();

    public byte[] getState();

    public void   setState(byte[] state);
}
