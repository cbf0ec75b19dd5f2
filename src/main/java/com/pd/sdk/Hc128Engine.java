/*
 * Generates a keystream from a 128-bit key and an optional IV and XORs it into data, as a
 * BouncyCastle StreamCipher named HC-128. init unwraps the parameters, stores key and iv, then
 * calls initState. initState expands them into two 512-word tables and runs the generator 1024
 * times to mix them. nextWord advances one shared counter through 512 steps on P, then 512 on Q.
 * nextKeyByte splits each word into four bytes that processBytes and returnByte XOR with input, so
 * the same call encrypts and decrypts. init must run before either of those.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class Hc128Engine implements StreamCipher

{

    /**
     * Two 512-word state tables; nextWord updates one entry per call.
     */
    public int[] pTable = new int[512];
    public int[] qTable = new int[512];


    /**
     * Ranges 0..1023; values below 512 select P, the rest select Q.
     */
    public int counter = 0;


    public byte[] key, iv;


    public boolean initialised;


    /**
     * Holds the four bytes of the current keystream word; bufferIndex is the next byte to hand
     * out.
     */
    public byte[] keyStreamBuffer = new byte[4];
    public int bufferIndex = 0;

    public static int mask1023(int x) {
        return x & 0x3ff;
    }

    public static int mask511(int x) {
        return x & 0x1ff;
    }

    /**
     * Wraps negative differences into 0..511, e.g. subMod512(2, 3) = -1 & 511 = 511.
     */
    public static int subMod512(int x, int y) {
        return mask511(x - y);
    }

    /**
     * Java uses only the low five bits of a shift count, so -shift acts as 32 - shift;
     * rotateRight(x, 10) ORs x >>> 10 with x << 22.
     */
    public static int rotateRight(int x, int shift) {
        return (x >>> shift) | (x << -shift);
    }

    public static int rotateLeft(int x, int shift) {
        return (x << shift) | (x >>> -shift);
    }



    public final int functionG(int x, int y, int z) {
        return (rotateRight(x, 10) ^
                rotateRight(z, 23)) + rotateRight(y, 8);

    }

    public static int sigma0(int x)

    {
        return (rotateRight(x, 7) ^
                rotateRight(x, 18)) ^ (x >>> 3);

    }

    public static int sigma1(int x)

    {
        return (rotateRight(x, 17) ^
                rotateRight(x, 19)) ^ (x >>> 10);

    }



    public final int functionH(int x, int y, int z)

    {
        return (rotateLeft(x, 10) ^
                rotateLeft(z, 23)) + rotateLeft(y, 8);

    }


    // Expands the key and iv into the P and Q tables
    public final void initState()

    {
        // Scratch expansion array; only w[256..1279] reaches the tables.
        int[] w = new int[1280];


        if (key.length != 16) {
            throw new IllegalArgumentException("The key must be 128 bits long");
        }

        bufferIndex = 0;
        counter = 0;


        // Packs key bytes little-endian into w[0..3]; for example, key[5] lands in w[1] at bits
        // 8..15.
        for (int i = 0; i < 16; i++) {
            w[i >> 2] |= (key[i] & 0xff) << (8 * (i & 0x3));
        }

        System.arraycopy(w, 0, w, 4, 4);


        // IV bytes past the sixteenth are ignored; a shorter IV leaves the remaining bits of
        // w[8..11] zero.
        for (int i = 0; i < iv.length && i < 16; i++) {
            w[(i >> 2) + 8] |= (iv[i] & 0xff) << (8 * (i & 0x3));
        }


        System.arraycopy(w, 8, w, 12, 4);


        // Each word mixes four earlier words plus its own index i.
        for (int i = 16; i < 1280; i++) {
            w[i] = sigma1(w[i - 2]) + w[i - 7] + sigma0(w[i - 15]) + w[i - 16] + i;

        }


        // P takes w[256..767] and Q takes w[768..1279].
        System.arraycopy(w, 256, pTable, 0, 512);
        System.arraycopy(w, 768, qTable, 0, 512);


        // Counter values 0..511 fill P and 512..1023 fill Q, so the tables are churned once before
        // any output is produced.
        for (int i = 0; i < 512; i++) {
            pTable[i] = nextWord();
        }

        for (int i = 0; i < 512; i++) {
            qTable[i] = nextWord();
        }


        // Resets the counter so the first keystream word comes from step 0 on P.
        counter = 0;
    }

    public final int lookupP(

            int x) {
        // Uses bytes 0 and 2 of x; for x = 0x00AB00CD this gives P[0xCD] + P[0xAB + 256].
        return pTable[x & 0xff] + pTable[((x >> 16) & 0xff) + 256];
    }

    public final int lookupQ(

            int x) {
        return qTable[x & 0xff] + qTable[((x >> 16) & 0xff) + 256];
    }

    /**
     * Initialise the key stream from the key and iv.
     */
    @Override
    public void reset() {
        // Relies on key and iv having been set by init; it rebuilds the tables and clears the
        // buffer index.
        initState();
    }


    // Updates one table entry and returns the next 32-bit keystream word
    public final int nextWord() {
        // For counter 700, idx is 188, Q[188] is updated from Q[185], Q[178] and Q[189], and
        // Q[176] feeds lookupP.
        int idx = mask511(counter);
        int result;

        if (counter < 512) {
            pTable[idx] += functionG(pTable[subMod512(idx, 3)],
                    pTable[subMod512(idx, 10)], pTable[subMod512(idx, 511)]);
            result = lookupQ(pTable[subMod512(idx, 12)]) ^ pTable[idx];

        } else {
            qTable[idx] += functionH(qTable[subMod512(idx, 3)],
                    qTable[subMod512(idx, 10)], qTable[subMod512(idx, 511)]);
            result = lookupP(qTable[subMod512(idx, 12)]) ^ qTable[idx];

        }

        // After 1023 the counter wraps to 0, so P is updated again.
        counter = mask1023(counter + 1);

        return result;

    }

    //
    // Implement CfbCipher
    //

    @Override
    public void init(boolean forEncryption, CipherParameters params)
            throws IllegalArgumentException {
        // HC-128 is a synchronous stream cipher so it doesn't matter which
        // mode we're in.

        CipherParameters keyParam = params;

        if (params instanceof ParametersWithIV) {
            ParametersWithIV aIvParam = (ParametersWithIV) params;

            this.iv = aIvParam.getIV();

            keyParam = aIvParam.getParameters();
        } else {
            // Without ParametersWithIV the iv is empty, so the iv words stay zero.
            this.iv = new byte[0];
        }


        if (keyParam instanceof KeyParameter) {
            this.key = ((KeyParameter) keyParam).getKey();

            initState();
            // Set only after initState returns, so a key of the wrong length on a first init
            // leaves processBytes rejecting calls.
            this.initialised = true;
        } else {
            throw new IllegalArgumentException("Invalid parameter passed to HC128 init - "
                    + params.getClass().getName());
        }
    }

    @Override
    public String getAlgorithmName() {
        return "HC-128";
    }

    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException {
        if (!initialised) {
            throw new IllegalStateException(getAlgorithmName() + " not initialised");
        }
        if ((inOff + len) > in.length) {
            throw new DataLengthException("input buffer too short");
        }
        if ((outOff + len) > out.length) {
            throw new OutputLengthException("output buffer too short");
        }

        for (int i = 0; i < len; i++) {
            out[i + outOff] = (byte) (in[i + inOff] ^ nextKeyByte());
        }

        return len;

    }

    @Override
    public byte returnByte(byte input) {
        return (byte) (input ^ nextKeyByte());
    }


    public final byte nextKeyByte() {
        // A new word is fetched only at index 0, so each word supplies four bytes, lowest byte
        // first.
        if (bufferIndex == 0) {
            int word = nextWord();

            keyStreamBuffer[0] = (byte) (word & 0xff);
            keyStreamBuffer[1] = (byte) ((word >>= 8) & 0xff);
            keyStreamBuffer[2] = (byte) ((word >>= 8) & 0xff);
            keyStreamBuffer[3] = (byte) ((word >> 8) & 0xff);
        }

        byte b = keyStreamBuffer[bufferIndex];
        // Cycles 0, 1, 2, 3, 0.
        bufferIndex = (bufferIndex + 1) & 3;

        return b;

    }
}
