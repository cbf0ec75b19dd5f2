package com.pd.sdk;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;

public class Iso7816Padding
        implements BlockCipherPadding
{
    /**
     * Introduce the padding
     *
     * @param padBlock   block to add padding to
     * @param dataLength offset in the block at which the padding starts
     * @return number of bytes added
     */
    @Override
    public int addPadding(byte[] padBlock, int dataLength)
    {
        // dataLength must be below padBlock.length. For example, a 16-byte block with dataLength
        // 13 gets 0x80 0 0 and returns 3.
        int code = padBlock.length - dataLength;

        padBlock[dataLength++] = (byte)0x80;

        while (dataLength < padBlock.length)
        {
            padBlock[dataLength++] = 0;
        }

        return code;
    }

    /**
     * This padding uses no randomness, so random is ignored.
     */
    @Override
    public void init(SecureRandom random)
            throws IllegalArgumentException
    {

    }

    @Override
    public int padCount(byte[] padBlock)
            throws InvalidCipherTextException
    {
        int count;
        // The scan skips trailing zeros but stops at index 0. For example, a 16-byte block ending
        // 0x80 0 0 gives count 13 and returns 3.
        for (count = padBlock.length - 1; count > 0 && padBlock[count] == 0; count--)
        {

        }
        // An empty block reaches index -1 and throws ArrayIndexOutOfBoundsException.
        if (padBlock[count] != (byte)0x80)
        {
            throw new InvalidCipherTextException("pad block corrupted");
        }

        return padBlock.length - count;
    }

    @Override
    public String getPaddingName()
    {
        return "ISO7816-4";
    }
}
