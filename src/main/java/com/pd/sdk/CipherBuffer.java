/*
 * Gathers the input for one asymmetric block and hands it over in a single processBlock call. init
 * must run first, because it allocates the buffer that processByte and processBytes fill. Both of
 * those throw once the input would go past that buffer's capacity. doFinal processes what was
 * gathered, then clears the buffer and count so the next message starts empty. reset clears them
 * without processing anything.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.CipherParameters;

public class CipherBuffer {

    public final AsymmetricBlockTransform cipher;
    public byte[] buffer;
    public int bufferedCount;

    public CipherBuffer(AsymmetricBlockTransform cipher) {
        this.cipher = cipher;
    }

    public void reset() {
        if (buffer != null) {
            // Zeroes the old input so it does not stay in memory after the message ends.
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
        }
        bufferedCount = 0;
    }

    public byte[] doFinal() throws InvalidCipherTextException {
        // Only the first bufferedCount bytes are passed, because the buffer may be larger than the
        // input written to it.
        byte[] out = cipher.processBlock(buffer, 0, bufferedCount);
        reset();
        return out;
    }

    public int getBufferedSize() {
        return bufferedCount;
    }

    public int getBlockSize() {
        return this.cipher.getInputBlockSize();
    }

    public int getOutputBlockSize() {
        return this.cipher.getOutputBlockSize();
    }

    public void init(boolean forEncryption, CipherParameters param) {
        reset();
        cipher.init(forEncryption, param);
        // Capacity is the cipher's input block size, plus one byte when encrypting: 255 becomes
        // 256. buffer is null until init runs.
        buffer = new byte[cipher.getInputBlockSize() + (forEncryption ? 1 : 0)];
        bufferedCount = 0;
    }

    public AsymmetricBlockTransform getCipher() {
        return this.cipher;
    }

    public void processByte(byte in) {
        if (bufferedCount >= buffer.length) {
            throw new DataLengthException("attempt to process message" +
                    " too long for cipher");
        }
        buffer[bufferedCount++] = in;
    }

    public void processBytes(byte[] in, int inOff, int len) {
        if (len == 0) {
            return;  // nothing to do
        }
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }
        // The total is checked before any copy, so input that is too long leaves the buffer
        // unchanged. For example, with capacity 256, 200 bytes buffered and len 57, the total is
        // 257 and the call throws.
        int cipherBufferSize = bufferedCount + len;
        if (cipherBufferSize > buffer.length) {
            throw new DataLengthException("attempt to process message" +
                    " too long for cipher");
        }
        System.arraycopy(in, inOff, buffer, bufferedCount, len);
        bufferedCount = bufferedCount + len;
    }


}
