/*
 * Reads exactly a declared number of bytes from an underlying stream, reports end of data once
 * they are used up, and throws EOFException if the source ends first. Both read methods and
 * toByteArray lower one shared remaining count. Each of them calls setParentEofDetect(true) the
 * moment that count reaches zero.
 */
package com.pd.sdk;

import org.bouncycastle.util.io.Streams;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DefiniteLengthInputStream extends LimitedInputStream
{
    public static final byte[] EMPTY_BYTES = new byte[0];

    public final int _originalLength;
    public       int _remaining;

    public DefiniteLengthInputStream(
        InputStream in,
        int         length)
    {
        super(in, length);

        if (length < 0)
        {
            throw new IllegalArgumentException("negative lengths not allowed");
        }

        this._originalLength = length;
        this._remaining = length;

        // A zero length is already complete, so the parent is told at once.
        if (length == 0)
        {
            setParentEofDetect(true);
        }
    }

    @Override
    public int getRemaining()
    {
        return _remaining;
    }

    @Override
    public int read()
        throws IOException
    {
        if (_remaining == 0)
        {
            return -1;
        }

        int b = _in.read();

        if (b < 0)
        {
            // Example: with length 5, two bytes read and then the source ends, the message says
            // truncated by 3.
            throw new EOFException("DEF length " + _originalLength + " object truncated by " + _remaining);
        }

        if ((--_remaining) == 0)
        {
            setParentEofDetect(true);
        }

        return b;
    }

    @Override
    public int read(byte[] buf, int off, int len)
        throws IOException
    {
        if (_remaining == 0)
        {
            return -1;
        }

        // A read never asks for more than remains, so no byte past the declared length is
        // consumed; with len 10 and 4 remaining, only 4 are requested.
        int toRead = Math.min(len, _remaining);
        int numRead = _in.read(buf, off, toRead);

        if (numRead < 0)
        {
            throw new EOFException("DEF length " + _originalLength + " object truncated by " + _remaining);
        }

        if ((_remaining -= numRead) == 0)
        {
            setParentEofDetect(true);
        }

        return numRead;
    }

    public byte[] toByteArray() throws IOException
    {
        if (0 == _remaining)
        {
            return EMPTY_BYTES;
        }

        byte[] bytes = new byte[_remaining];
        // readFully can return fewer bytes than requested when the source ends; any shortfall
        // stays in _remaining for the error message.
        if ((_remaining -= Streams.readFully(_in, bytes)) != 0)
        {
            throw new EOFException("DEF length " + _originalLength + " object truncated by " + _remaining);
        }
        setParentEofDetect(true);
        return bytes;
    }
}
