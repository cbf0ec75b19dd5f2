/*
 * Counter-mode stream cipher built on a Bouncy Castle block cipher. init right-aligns the IV in a
 * zero-filled block (keyStream), and reset encrypts that block into counter. calculateByte then,
 * at each block boundary, increments counter and encrypts it into keyStreamBlock, XORing input
 * bytes against it. processBlock feeds one block through the inherited processBytes, which calls
 * calculateByte for each byte; the engine is always keyed for encryption, so the same call both
 * encrypts and decrypts.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.StreamBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.Arrays;

public class CtrModeCipher extends StreamBlockCipher {
    public BlockCipher engine;
    public int index;
    public byte[] keyStream;
    public byte[] counter;
    public byte[] keyStreamBlock;
    public boolean initialized;

    public CtrModeCipher(BlockCipher engine) {
        super(engine);
        this.engine = engine;
        this.keyStream = new byte[engine.getBlockSize()];
        this.counter = new byte[engine.getBlockSize()];
        this.keyStreamBlock = new byte[engine.getBlockSize()];
    }

    @Override
    public byte calculateByte(byte input) {
        // index counts the bytes already used from keyStreamBlock. With a 16-byte block, bytes 0
        // to 15 share one key-stream block, and after the 16th byte index wraps to 0. Because the
        // counter is incremented before encrypting, the first block is the encryption of the
        // initial counter plus one.
        byte returnValue;
        if (this.index == 0) {
            // Advance the counter and encrypt it to get the next key-stream block.
            this.incrementCounter(0);
            this.noOp();
            engine.processBlock(this.counter, 0, this.keyStreamBlock, 0);
            returnValue = (byte) (input ^ this.keyStreamBlock[this.index++]);
        } else {
            returnValue = (byte) (input ^ this.keyStreamBlock[this.index++]);
            if(this.index == this.counter.length) {
                this.index = 0;
            }
        }
        return returnValue;
    }

    @Override
    public void init(boolean zOrd, CipherParameters params) throws IllegalArgumentException {
        this.initialized = true;
        if (!(params instanceof ParametersWithIV)) {
            throw new IllegalArgumentException("invalid parameter passed");
        } else {
            ParametersWithIV ivParams = (ParametersWithIV)params;
            byte[] iv = ivParams.getIV();
            // For a 16-byte block and a 12-byte IV, padding is 4 and the IV fills bytes 4 to 15.
            // An IV longer than the block makes padding negative, and arraycopy throws
            // IndexOutOfBoundsException.
            int padding = this.keyStream.length - iv.length;
            Arrays.fill(this.keyStream, (byte)0);
            System.arraycopy(iv, 0, this.keyStream, padding, iv.length);
            CipherParameters innerParams = ivParams.getParameters();
            // With null inner parameters the engine is not re-initialised, so it keeps the key it
            // was last given and only the IV changes.
            if (innerParams != null) {
                this.engine.init(true, innerParams);
            }
            this.reset();
        }
    }

    @Override
    public String getAlgorithmName() {
        return this.engine.getAlgorithmName() + "/KCTR";
    }

    @Override
    public int getBlockSize() {
        return this.engine.getBlockSize();
    }

    @Override
    public int processBlock(byte[] bytesIn, int inOff, byte[] bytesOut, int outOff) throws DataLengthException, IllegalStateException {
        // These checks compare against the space left after the offsets, not the whole array
        // length.
        if (bytesIn.length - inOff < this.getBlockSize()) {
            throw new DataLengthException("input buffer too short");
        } else if (bytesOut.length - outOff < this.getBlockSize()) {
            throw new OutputLengthException("output buffer too short");
        } else {
            this.processBytes(bytesIn, inOff, this.getBlockSize(), bytesOut, outOff);
            return this.getBlockSize();
        }
    }

    public final void noOp() {
    }

    // Increments the counter as a little-endian number starting at the given byte.
    public final void incrementCounter(int start) {
        // The carry stops at the first byte that doesn't wrap to zero; for example, FF 00 becomes
        // 00 01. A counter of all FF bytes wraps to all zeros.
        for(int i = start; i < this.counter.length; i++) {
            if(++this.counter[i] != 0) {
                return;
            }
        }
    }

    @Override
    public void reset() {
        // The counter is derived only after init, when the engine holds a key. Setting index to 0
        // makes the next byte start a fresh key-stream block, so the key stream restarts from the
        // IV.
        if (this.initialized) {
            this.engine.processBlock(this.keyStream, 0, this.counter, 0);
        }
        this.engine.reset();
        this.index = 0;
    }
}
