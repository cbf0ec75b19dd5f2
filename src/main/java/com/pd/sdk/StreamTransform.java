/*
 * A transform set up once through init with CipherParameters, then fed byte ranges by
 * processBytes, which returns an int.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;

public interface StreamTransform
{
    void init(
        CipherParameters params);

    int processBytes(
        byte[]  in,
        int     inOff,
        int     len)
        throws DataLengthException, IllegalArgumentException;
}
