/*
 * Gathers bytes in a fixed array and passes them to the wrapped stream in larger chunks. flush
 * writes the pending bytes and then zeroes the array, but it does not flush the wrapped stream.
 * close flushes before it closes the wrapped stream.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.OutputStream;
import org.bouncycastle.util.Arrays;

/**
 * Output stream that buffers writes, 4k by default.
 */
public class BufferedOutput extends OutputStream {
    public final OutputStream out;
    public final byte[] buffer;
    /**
     * Number of pending bytes at the start of buffer; after each write returns it is below
     * buffer.length.
     */
    public int count;

    public BufferedOutput(OutputStream out) {
        this.out = out;
        this.buffer = new byte[4096];
    }

    public BufferedOutput(OutputStream out, int size) {
        this.out = out;
        this.buffer = new byte[size];
    }

    @Override
    public void flush() throws IOException {
        out.write(buffer, 0, count);
        count = 0;
        Arrays.fill(buffer, (byte) 0);
    }

    @Override
    public void write(int b) throws IOException {
        buffer[count++] = (byte) b;
        if (count == buffer.length) {
            flush();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Uses >= so input that exactly fills the free space is flushed at once. Example with size
        // 4096, count 4000 and len 200: 96 bytes fill the buffer, it is flushed, and the last 104
        // bytes go to its start.
        if (len >= buffer.length - count) {
            final int canWrite = buffer.length - count;
            System.arraycopy(b, off, buffer, count, canWrite);
            count += canWrite;
            flush();
            off += canWrite;
            len -= canWrite;
            // Whole buffer-sized chunks skip the buffer and go straight to out.
            while (len >= buffer.length) {
                out.write(b, off, buffer.length);
                off += buffer.length;
                len -= buffer.length;
            }
            if (len <= 0) {
                return;
            }
            System.arraycopy(b, off, buffer, count, len);
        } else {
            System.arraycopy(b, off, buffer, count, len);
        }
        count += len;
    }

    @Override
    public void close() throws IOException {
        flush();
        out.close();
    }
}
