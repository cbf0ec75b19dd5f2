package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.StreamCipher;

/**
 * Collects input into block-size chunks and passes each full block to the engine. A trailing
 * partial block is accepted only in OpenPGP modes.
 */
public class PgpCfbBuffer {
    public BlockCipher engine;

    public byte[] buffer;
    public int bufferOffset;
    public boolean forEncryption;
    public boolean pgpMode;
    public boolean openPgpMode;

    /**
     * Leaves engine and buffer null, so most methods fail until both are set.
     */
    public PgpCfbBuffer()
    {
    }

    /**
     * Create a buffer around the given cipher.
     *
     * @param engine the engine to wrap.
     */
    public PgpCfbBuffer(BlockCipher engine)
    {
        this.engine = engine;
        this.buffer = new byte[engine.getBlockSize()];
        this.bufferOffset = 0;

        String name = engine.getAlgorithmName();
        // idx is the index just after the first '/', or 0 when there is none. "AES/PGPCFB" gives
        // idx 4 and pgpMode true.
        int idx = name.indexOf('/') + 1;
        pgpMode = (idx > 0 && name.startsWith("PGP", idx));
        // openPgpMode also covers CfbCipher engines and "/OpenPGP" names; it lets doFinal2 accept
        // a partial last block.
        openPgpMode = pgpMode || engine instanceof StreamCipher || (idx > 0 && name.startsWith("OpenPGP", idx));
    }

    /**
     * return the blocksize for the underlying cipher.
     *
     * @return the blocksize for the underlying cipher.
     */
    public int getBlockSize()
    {
        return engine.getBlockSize();
    }

    /**
     * return the size of the output buffer required for an update
     * an input of len bytes.
     *
     * @param len the length of the input.
     * @return the space required to accommodate a call to update
     * with len bytes of input.
     */
    public int getUpdateOutputSize(int len)
    {
        int total       = len + bufferOffset;
        int leftOver;

        if (pgpMode)
        {
            // Total is rounded down to whole blocks. With block 16, bufferOffset 5 and len 30,
            // total is 35 and the result is 32. When encrypting in PGP mode, leftOver is lowered
            // by blockSize + 2: 3 - 18 = -15, giving 50.
            leftOver = forEncryption
                    ? total % buffer.length - (engine.getBlockSize() + 2)
                    : total % buffer.length;
        }
        else
        {
            leftOver = total % buffer.length;
        }

        return total - leftOver;
    }

    /**
     * return the size of the output buffer required for an update plus a
     * doFinal with an input of len bytes.
     *
     * @param len the length of the input.
     * @return the space required to accommodate a call to update and doFinal
     * with len bytes of input.
     */
    public int getOutputSize(int len)
    {
        return len + bufferOffset;
    }

    /**
     * process a single byte, producing an output block if necessary.
     *
     * @param in the input byte.
     * @param out the space for any output that might be produced.
     * @param outOff the offset from which the output will be copied.
     * @return the number of output bytes copied to out.
     * @exception DataLengthException if there isn't enough space in out.
     * @exception IllegalStateException if the cipher isn't initialised.
     */
    public int processByte(byte in, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException
    {
        // The output space is not checked here. A block is processed only when the buffer becomes
        // full.
        buffer[bufferOffset++] = in;

        if (bufferOffset == buffer.length)
        {
            int ret = engine.processBlock(buffer, 0, out, outOff);
            bufferOffset = 0;
            return ret;
        }

        return 0;
    }

    /**
     * process an array of bytes, producing output if necessary.
     *
     * @param in the input byte array.
     * @param inOff the offset at which the input data starts.
     * @param len the number of bytes to be copied out of the input array.
     * @param out the space for any output that might be produced.
     * @param outOff the offset from which the output will be copied.
     * @return the number of output bytes copied to out.
     * @exception DataLengthException if there isn't enough space in out.
     * @exception IllegalStateException if the cipher isn't initialised.
     */
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException
    {
        if (len < 0)
        {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize   = getBlockSize();
        int length      = getUpdateOutputSize(len);

        // out is checked only when at least one full block will be produced.
        if (length > 0)
        {
            if ((outOff + length) > out.length)
            {
                throw new OutputLengthException("output buffer too short");
            }
        }

        int resultLen = 0;
        int gapLen = buffer.length - bufferOffset;

        // This is a strict comparison. Input that exactly fills the gap is handled by the copy
        // below, and that block is processed there.
        if (len > gapLen)
        {
            System.arraycopy(in, inOff, buffer, bufferOffset, gapLen);

            resultLen += engine.processBlock(buffer, 0, out, outOff);

            bufferOffset = 0;
            len -= gapLen;
            inOff += gapLen;

            // A final chunk of exactly one block stays out of this loop. It is buffered and
            // processed below. Steps use blockSize, which equals buffer.length when set by the
            // constructor.
            while (len > buffer.length)
            {
                resultLen += engine.processBlock(in, inOff, out, outOff + resultLen);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buffer, bufferOffset, len);

        bufferOffset += len;

        if (bufferOffset == buffer.length)
        {
            resultLen += engine.processBlock(buffer, 0, out, outOff + resultLen);
            bufferOffset = 0;
        }

        return resultLen;
    }

    /**
     * Process the last block in the buffer.
     *
     * @param out the array the block currently being held is copied into.
     * @param outOff the offset at which the copying starts.
     * @return the number of output bytes copied to out.
     * @exception DataLengthException if there is insufficient space in out for
     * the output, or the input is not block size aligned and should be.
     * @exception IllegalStateException if the underlying cipher is not
     * initialised.
     */
    public int doFinal2(byte[] out, int outOff)
            throws DataLengthException, IllegalStateException, InvalidCipherTextException
    {
        try
        {
            // Space is checked before anything is processed, so a short out leaves nothing
            // written.
            if ((outOff + bufferOffset) > out.length)
            {
                throw new OutputLengthException("output buffer too short for doFinal()");
            }

            if (bufferOffset != 0)
            {
                if (!openPgpMode)
                {
                    throw new DataLengthException("data not block size aligned");
                }

                // The engine processes the whole buffer in place, but only the bufferOffset bytes
                // that were filled are returned.
                engine.processBlock(buffer, 0, buffer, 0);
                int res = bufferOffset;
                bufferOffset = 0;
                System.arraycopy(buffer, 0, out, outOff, res);
                return res;
            }

            return 0;
        }
        finally
        {
            // The buffer is zeroed and the engine reset on every exit, including thrown
            // exceptions.
            reset();
        }
    }

    /**
     * Reset the buffer and cipher. After resetting the object is in the same
     * state as it was after the last init (if there was one).
     */
    public void reset()
    {
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = 0;
        }

        bufferOffset = 0;

        engine.reset();
    }

    /**
     * return the cipher this object wraps.
     *
     * @return the cipher this object wraps.
     */
    public BlockCipher getUnderlyingCipher()
    {
        return engine;
    }

    /**
     * initialise the cipher.
     *
     * @param forEncryption if true the cipher is initialised for
     * encryption, if false for decryption.
     * @param params the key and other data required by the cipher.
     * @exception IllegalArgumentException if the params argument is
     * inappropriate.
     */
    public void init(boolean forEncryption, CipherParameters params)
            throws IllegalArgumentException
    {
        // Must be set before any size query, because getUpdateOutputSize reads it. reset runs
        // before the engine gets the new parameters.
        this.forEncryption = forEncryption;

        reset();

        engine.init(forEncryption, params);
    }
}
