/*
 * Contract for writing a byte range or a string to a given OutputStream; each method returns an
 * int and may throw IOException.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {

    int writeBytes(byte[] source, int offset, int length, OutputStream os) throws IOException;

    int writeBufferedBytes(byte[] source, int offset, int length, OutputStream os)
            throws IOException;

    int writeString(String data, OutputStream os) throws IOException;

}
