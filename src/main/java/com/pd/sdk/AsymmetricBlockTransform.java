package com.pd.sdk;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.CipherParameters;

/**
 * Base interface for an asymmetric cipher on blocks of data.
 */
public interface AsymmetricBlockTransform
{
    /**
     * Initialise the cipher.
     *
     * @param forEncryption if true the cipher is initialised for  encryption, if false for decryption.
     * @param param the key and other data required by the cipher.
     */
    void init(boolean forEncryption, CipherParameters param);

    /**
     * Return the input block size. The largest number of input bytes that should be passed to processBlock.
     *
     * @return maximum size for an input block to processBlock.
     */
    int getInputBlockSize();

    /**
     * Return the output block size. The largest number of bytes that can be returned from processBlock.
     *
     * @return maximum size for an output block returned by processBlock.
     */
    int getOutputBlockSize();

    /**
     * process the block of len bytes stored in in from offset inOff.
     *
     * @param in the input data
     * @param inOff offset into the in array where the data starts
     * @param len the length of the data to be processed
     * @return the resulting byte array of the encryption/decryption process.
     * @exception InvalidCipherTextException  data decrypts improperly.
     */
    byte[] processBlock(byte[] in, int inOff, int len)
        throws InvalidCipherTextException;
}
