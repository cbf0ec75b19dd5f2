package com.pd.sdk;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.util.io.Streams;

/**
 * Reading helper for TLS records.
 */
public final class TlsUtilsReader {

    private TlsUtilsReader() {
    }

    /**
     * Reads exactly length bytes. Returns null when the stream is already at its end, and throws
     * EOFException when it ends part way.
     */
    public static byte[] readFullyOrNull(int length, InputStream input) throws IOException {
        if (length < 1) {
            return new byte[0];
        }
        byte[] buf = new byte[length];
        int count = Streams.readFully(input, buf);
        if (count == 0) {
            return null;
        }
        if (count != length) {
            throw new EOFException();
        }
        return buf;
    }
}
