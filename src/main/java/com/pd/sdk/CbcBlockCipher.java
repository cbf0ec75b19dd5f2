/*
 * Adds cipher block chaining on top of a wrapped BlockCipher, handling one block per processBlock
 * call. init records the direction, builds the chaining buffers from the IV and initialises the
 * inner cipher. processBlock then dispatches to encryptBlock or decryptBlock, which both read the
 * first blockSize bytes of cbcVector and feed the ciphertext block back through updateVector.
 * cbcVector is the chaining state kept between calls and may be longer than a block when the IV
 * is. init must run before processing, because the buffers only exist after it.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.Arrays;

public class CbcBlockCipher implements BlockCipher {

    public BlockCipher cipher = null;

    public int blockSize;

    public byte[] cbcVector;

    public byte[] initialVector;

    public int bufferSize;

    public boolean encrypting;

    public boolean initialised = false;

    public CbcBlockCipher(BlockCipher cipher)    {
        this.blockSize = cipher.getBlockSize();
        this.cipher = cipher;
    }

    @Override
    public void init(boolean encrypting, CipherParameters keyParameters) throws IllegalArgumentException {

        this.encrypting = encrypting;

        if (keyParameters instanceof ParametersWithIV) {
            ParametersWithIV keyAndIvParameters = (ParametersWithIV) keyParameters;
            byte[] iv = keyAndIvParameters.getIV();

            // An IV shorter than one block is rejected, and a longer one sizes both buffers, so a
            // 32-byte IV with a 16-byte block gives a 32-byte chaining vector.
            if (iv.length < blockSize) {
                throw new IllegalArgumentException(
                    "Parameter m must blockSize <= m");
            }

            bufferSize = iv.length;
            allocateBuffers();
            // The IV is cloned after allocation, so later changes to the caller's array do not
            // affect what reset restores.
            initialVector = Arrays.clone(iv);
            System.arraycopy(initialVector, 0, cbcVector, 0,
                initialVector.length);

            // With no key inside, the inner cipher is not re-initialised and keeps its earlier
            // key, so only the IV changes.
            if (keyAndIvParameters.getParameters() != null) {
                cipher.init(encrypting, keyAndIvParameters.getParameters());
            }

        } else {
            // Without an IV, both buffers are re-created at block size, so chaining restarts from
            // the newly allocated initial vector and any earlier IV is dropped.
            useBlockSize();
            allocateBuffers();
            System
                .arraycopy(initialVector, 0, cbcVector, 0, initialVector.length);

            if (keyParameters != null) {
                cipher.init(encrypting, keyParameters);
            }

        }

        initialised = true;

    }

    @Override
    public String getAlgorithmName() {
        return cipher.getAlgorithmName() + "/CBC";
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException, IllegalStateException {

        return encrypting ? encryptBlock(in, inOff, out, outOff) : decryptBlock(in, inOff, out, outOff);
    }

    @Override
    public void reset() {

        // Before init the buffers are null, so reset does nothing.
        if (initialised) {
            System.arraycopy(initialVector, 0, cbcVector, 0, initialVector.length);
            cipher.reset();
        }

    }

    public final int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) {
        byte[] iv = BlockBytes.prefix(cbcVector, blockSize);
        byte[] plain = BlockBytes.slice(in, blockSize, inOff);

        // For encryption, the plaintext block is XORed with the current vector prefix before the
        // inner cipher runs, and the ciphertext it produces becomes the chaining input for the
        // next block.
        byte[] xored = BlockBytes.xor(plain, iv);

        byte[] cipherText = new byte[xored.length];

        cipher.processBlock(xored, 0, cipherText, 0);
        System.arraycopy(cipherText, 0, out, outOff, cipherText.length);
        updateVector(cipherText);

        return cipherText.length;
    }

    public final int decryptBlock(byte[] in, int inOff, byte[] out, int outOff) {

        byte[] originalIV = BlockBytes.prefix(cbcVector, blockSize);
        byte[] cipherText = BlockBytes.slice(in, blockSize, inOff);

        byte[] decryptedData = new byte[cipherText.length];

        // Decryption runs the inner cipher first and XORs afterwards, the reverse order of
        // encryptBlock.
        cipher.processBlock(cipherText, 0, decryptedData, 0);

        byte[] xored = BlockBytes.xor(decryptedData, originalIV);
        System.arraycopy(xored, 0, out, outOff, xored.length);
        // If reached final size ignore calculation.
        if (out.length > outOff + xored.length) {
            updateVector(cipherText);
        }
        return xored.length;
    }

    public final void allocateBuffers() {
        cbcVector = new byte[bufferSize];
        initialVector = new byte[bufferSize];
    }

    public final void useBlockSize() {
        bufferSize = blockSize;
    }

    /**
     * Rebuilds cbcVector from the bytes leftPart returns, then fills the rest, up to bufferSize,
     * from the start of data.
     */
    public final void updateVector(byte[] data) {
        byte[] left = BlockBytes.leftPart(cbcVector, bufferSize - blockSize);
        System.arraycopy(left, 0, cbcVector, 0, left.length);
        System.arraycopy(data, 0, cbcVector, left.length, bufferSize
            - left.length);
    }

}
