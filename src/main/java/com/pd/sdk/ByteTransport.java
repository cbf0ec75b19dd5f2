/*
 * Abstracts a byte channel: write a range of bytes, read into a buffer under a timeout, read
 * single bytes or a status, close.
 */
package com.pd.sdk;

import java.io.IOException;

public interface ByteTransport {
    void write(byte[] bytes, int offset, int len) throws IOException;

    int readInto(byte[] buffer, int start, int length, int timeout) throws IOException;

    int readByte() throws IOException;

    int readStatus() throws IOException;

    void close() throws IOException;
}
