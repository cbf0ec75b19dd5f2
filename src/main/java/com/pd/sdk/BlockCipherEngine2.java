package com.pd.sdk;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.CipherParameters;

public interface BlockCipherEngine2 {
    /**
     * Initialise the cipher.
     *
     * @param forEncryption true if we are setting up for encryption, false otherwise.
     * @param params        the necessary parameters for the underlying cipher to be initialised.
     */
    void init(boolean forEncryption, CipherParameters params);

    /**
     * Return the name of the algorithm the cipher implements.
     *
     * @return the name of the algorithm the cipher implements.
     */
    String getAlgorithmName();

    /**
     * Only decrypt declares InvalidCipherTextException, so callers of decrypt must handle it and
     * callers of encrypt need not.
     */
    byte[] encrypt(byte[] data, int i, int blockSize);

    byte[] decrypt(byte[] wrappedKey, int i, int blockSize) throws InvalidCipherTextException;
}
