/*
 * An OutputStream that appends each written byte to an in-memory ByteArrayOutputStream, which
 * callers read back through getBuffer or the public field.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes written to this stream.
 */
public class ByteSinkStream
        extends OutputStream
{
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ByteArrayOutputStream getBuffer()
    {
        return buffer;
    }

    @Override
    public void write(int b)
            throws IOException
    {
        // The cast keeps only the low eight bits of b, which is what OutputStream.write(int)
        // requires.
        buffer.write(new byte[]{(byte) b}, 0 , 1);
    }

    @Override
    public void write(byte[] b, int off, int len)
            throws IOException
    {
        buffer.write(b, off, len);
    }
}
