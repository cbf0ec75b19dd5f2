/*
 * Computes a 32-byte GOST 3411 hash built on the GOST 28147 block cipher. update buffers input
 * into 32-byte blocks. sumBytes adds each full block into the 256-bit checksum Sum, and compress
 * mixes it into H: compress derives four keys from H and the block through A, P and the constants
 * C, encrypts H with E, and scrambles the result with fw. finish zero-pads the last block, then
 * compresses the bit length L and Sum; doFinal copies H out and resets.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithSBox;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Memoable;
import org.bouncycastle.util.Pack;

public class Gost3411Digest
    implements SizedSource, Memoable
{
    public static final int DIGEST_SIZE = 32;

    /**
     * Copied into C[2] on every reset. C[0] is never written and reset zeroes C[1] and C[3], so
     * C[2] is the only nonzero round constant.
     */
    public static final byte[] initialVector = new byte[]
        {
            (byte)0x00, (byte)0xFF, (byte)0x00, (byte)0xFF, (byte)0x00, (byte)0xFF, (byte)0x00, (byte)0xFF,
            (byte)0xFF, (byte)0x00, (byte)0xFF, (byte)0x00, (byte)0xFF, (byte)0x00, (byte)0xFF, (byte)0x00,
            (byte)0x00, (byte)0xFF, (byte)0xFF, (byte)0x00, (byte)0xFF, (byte)0x00, (byte)0x00, (byte)0xFF,
            (byte)0xFF, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0xFF, (byte)0xFF, (byte)0x00, (byte)0xFF
        };

    /**
     * H is the running hash, L the length block used by finish, M the current message block, and
     * Sum the running checksum of all blocks.
     */
    public byte[]      H = new byte[32], L = new byte[32], M = new byte[32], Sum = new byte[32];
    public byte[][]    C = new byte[4][32];
    /**
     * Holds a partial block; between calls xBufOff counts its bytes and stays below 32.
     */
    public byte[]      xBuf = new byte[32];
    public int         xBufOff;
    public long        byteCount;
    public BlockCipher cipher = new GOST28147Engine();
    public byte[]      keyByte = new byte[32];
    public byte[]      sumByte = new byte[8];
    public short[]     wS = new short[16], wS_2 = new short[16];
    /**
     * Receives the four 8-byte encryptions of H in compress and is then scrambled in place to
     * become the new H.
     */
    public byte[]      kbuffer = new byte[32];
    /**
     * Scratch space for key derivation in compress: U starts as H, V as M, and W is their xor
     * passed to P.
     */
    public byte[]      U = new byte[32], V = new byte[32], W = new byte[32];
    public byte[]      sBox;

    /**
     * Standard constructor
     */
    public Gost3411Digest()
    {
        this.sBox = GOST28147Engine.getSBox("D-A");
        // A null key installs only the S-box; E supplies a fresh key for each 8-byte block.
        this.cipher.init(true, new ParametersWithSBox(null, sBox));
        reset();
    }

    @Override
    public int getDigestSize()
    {
        return DIGEST_SIZE;
    }

    @Override
    public String getAlgorithmName()
    {
        return "GOST3411";
    }

    @Override
    public int doFinal(byte[] out, int outOff)
    {
        // out needs 32 bytes from outOff, and the reset afterwards leaves the digest ready for new
        // input.
        finish();

        System.arraycopy(H, 0, out, outOff, H.length);

        reset();

        return DIGEST_SIZE;
    }

    /*
     * Shifts the block left by 8 bytes and appends the xor of its first two 8-byte words
     */
    public final byte[] A(byte[] input)
    {
        // Example: the result is input bytes 8..31 followed by input[0..7] xor input[8..15]. input
        // is changed in place and returned, with sumByte used as scratch.
        for (int j = 0; j < 8; j++)
        {
            sumByte[j] = (byte)(input[j] ^ input[j + 8]);
        }
        System.arraycopy(input, 8, input, 0, 24);
        System.arraycopy(sumByte, 0, input, 24, 8);

        return input;
    }

    @Override
    public void reset(Memoable other)
    {
        // other must be a Gost3411Digest, or a ClassCastException is thrown; the S-box array is
        // shared, not copied.
        Gost3411Digest  t = (Gost3411Digest)other;
        this.sBox = t.sBox;

        this.cipher.init(true, new ParametersWithSBox(null, sBox));
        // Zeroes everything first, so fields not copied below, such as C[0], start clean.
        reset();

        System.arraycopy(t.H, 0, this.H, 0, t.H.length);
        System.arraycopy(t.L, 0, this.L, 0, t.L.length);
        System.arraycopy(t.M, 0, this.M, 0, t.M.length);
        System.arraycopy(t.Sum, 0, this.Sum, 0, t.Sum.length);
        System.arraycopy(t.C[1], 0, this.C[1], 0, t.C[1].length);
        System.arraycopy(t.C[2], 0, this.C[2], 0, t.C[2].length);
        System.arraycopy(t.C[3], 0, this.C[3], 0, t.C[3].length);
        System.arraycopy(t.xBuf, 0, this.xBuf, 0, t.xBuf.length);

        this.xBufOff = t.xBufOff;
        this.byteCount = t.byteCount;
    }

    @Override
    public int count()
    {
        return DIGEST_SIZE;
    }

    @Override
    public Memoable copy()
    {
        return new Gost3411Digest(this);
    }

    public final void sumBytes(byte[] in)
    {
        // Adds in to Sum as little-endian 256-bit integers and drops the final carry. Example:
        // Sum[0]=0xFF and in[0]=0x02 give dig=0x101, so Sum[0]=0x01 and a carry of 1 goes into
        // Sum[1].
        for (int k = 0, carry = 0; k != Sum.length; k++)
        {
            int dig = (((int)Sum[k]) & 0xff) + (((int)in[k]) & 0xff) + carry;

            Sum[k] = (byte)dig;

            carry = dig >>> 8;
        }
    }

    /*
     * Encrypts the 8-byte block at p[pOff] with the given key into dest[destOff]
     */
    public final void E(byte[] C, byte[] dest, int destOff, byte[] p, int pOff)
    {
        // Rekeying with a KeyParameter keeps the S-box installed earlier; one 8-byte block at
        // p[pOff] is encrypted into dest.
        cipher.init(true, new KeyParameter(C));

        cipher.processBlock(p, pOff, dest, destOff);
    }

    public final byte[] P(byte[] in)
    {
        // Transposes in so that key[4k+j] = in[k+8j]; for example, key[0..3] = in[0], in[8],
        // in[16], in[24]. The shared keyByte buffer is returned and overwritten on the next call,
        // so E must use each key before P runs again.
        byte[] key = keyByte;

        for (int k = 0; k < 8; ++k)
        {
            key[4 * k] = in[k];
            key[4 * k + 1] = in[k + 8];
            key[4 * k + 2] = in[k + 16];
            key[4 * k + 3] = in[k + 24];
        }

        return key;
    }

    /*
     * 32-byte hash block processing
     */
    public void compress(byte[] block, int blockOff)
    {
        System.arraycopy(block, blockOff, M, 0, 32);

        System.arraycopy(H, 0, U, 0, 32);
        System.arraycopy(M, 0, V, 0, 32);

        for (int j = 0; j < 32; j++)
        {
            W[j] = (byte)(U[j] ^ V[j]);
        }

        // keys
        byte[] p = P(W);

        E(p, kbuffer, 0, H, 0);       // encrypt first 8 bytes

        for (int i = 1; i < 4; i++)  // encrypt the rest by appropriate keys
        {
            // Each later key: U becomes A(U) xor C[i], V is shifted twice by A, and their xor
            // passes through P. Key i encrypts H bytes i*8 to i*8+7.
            byte[] a = A(U);

            for (int j = 0; j < 32; j++)
            {
                U[j] = (byte)(a[j] ^ C[i][j]);
            }

            V = A(A(V));

            for (int j = 0; j < 32; j++)
            {
                W[j] = (byte)(U[j] ^ V[j]);
            }
            p = P(W);

            E(p, kbuffer, i * 8, H, i * 8);
        }

        // kbuffer now holds the encrypted H. Twelve fw rounds, an xor with M, one fw, an xor with
        // the old H and 61 fw rounds give the new H. H is read up to that xor, so it is
        // overwritten only at the end.
        for (int i = 0; i < 12; i++)
        {
            fw(kbuffer);
        }

        for (int i = 0; i < 32; i++)
        {
            kbuffer[i] = (byte)(kbuffer[i] ^ M[i]);
        }

        fw(kbuffer); // Transformation 13

        for (int i = 0; i < 32; i++)
        {
            kbuffer[i] = (byte)(kbuffer[i] ^ H[i]);
        }

        for (int i = 0; i < 61; i++)
        {
            fw(kbuffer); // Transformation 14
        }
        System.arraycopy(kbuffer, 0, H, 0, H.length); // save hash value
    }

    public final void bytesToshorts(byte[] S, short[] N)
    {
        // Packs byte pairs low byte first: S[0]=0x34 and S[1]=0x12 give N[0]=0x1234.
        for (int j = 0; j < S.length / 2; j++)
        {
            N[j] = (short)(((S[j * 2 + 1] & 0xff) << 8) & 0xff00 | (S[j * 2] & 0xff));
        }
    }

    /*
     * Shifts the 16-bit words down by one, feeding back the xor of words 0, 1, 2, 3, 12 and 15
     */
    public final void fw(byte[] input)
    {
        bytesToshorts(input, wS);
        // The feedback word comes from the old words. wS_2 is a separate array, so the shifted
        // copy overwrites no source word.
        wS_2[15] = (short)(wS[0] ^ wS[1] ^ wS[2] ^ wS[3]  ^ wS[12] ^
            wS[15]);
        System.arraycopy(wS, 1, wS_2, 0, 15);
        shortsToBytes(wS_2, input);
    }

    public final void shortsToBytes(short[] S, byte[] N)
    {
        // Inverse of bytesToshorts: writes the low byte, then the high byte.
        for (int j = 0; j < N.length / 2; j++)
        {
            N[j * 2 + 1] = (byte)(S[j] >> 8);
            N[j * 2] = (byte)S[j];
        }
    }

    public final void finish()
    {
        // L is filled before padding because each padding update raises byteCount; for example, 5
        // input bytes give 40 in L. When xBufOff is 0, including for empty input, no padding block
        // is compressed.
        Pack.longToLittleEndian(byteCount * 8, L, 0);
        while (xBufOff != 0)
        {
            update((byte)0);
        }
        // All data blocks come first, then the length block, then the checksum.
        compress(L, 0);
        compress(Sum, 0);
    }

    @Override
    public void reset()
    {
        byteCount = 0;
        xBufOff = 0;
        for (int i = 0; i < H.length; i++)
        {
            H[i] = 0;
        }
        for (int i = 0; i < L.length; i++)
        {
            L[i] = 0;
        }
        for (int i = 0; i < M.length; i++)
        {
            M[i] = 0;
        }
        for (int i = 0; i < C[1].length; i++)
        {
            C[1][i] = 0;
        }
        for (int i = 0; i < C[3].length; i++)
        {
            C[3][i] = 0;
        }
        for (int i = 0; i < Sum.length; i++)
        {
            Sum[i] = 0;
        }
        for (int i = 0; i < xBuf.length; i++)
        {
            xBuf[i] = 0;
        }
        System.arraycopy(initialVector, 0, C[2], 0, initialVector.length);
    }

    @Override
    public void update(byte in)
    {
        // A full block is added to Sum before compress overwrites M and H.
        xBuf[xBufOff++] = in;
        if (xBufOff == xBuf.length)
        {
            sumBytes(xBuf);
            compress(xBuf, 0);
            xBufOff = 0;
        }
        byteCount += 1;
    }

    @Override
    public void update(byte[] in, int inOff, int length)
    {
        // A partial buffer is topped up byte by byte first, so the bulk loop sees only aligned
        // blocks.
        while ((xBufOff != 0) && (length > 0))
        {
            update(in[inOff]);
            inOff++;
            length--;
        }

        // The test is strictly greater, so a final exact 32 bytes take the byte path, which still
        // compresses them when xBuf fills. Example: 64 aligned bytes run this loop once, then 32
        // single updates.
        while (length > xBuf.length)
        {
            System.arraycopy(in, inOff, xBuf, 0, xBuf.length);

            sumBytes(xBuf);
            compress(xBuf, 0);
            inOff += xBuf.length;
            length -= xBuf.length;
            byteCount += xBuf.length;
        }

        // load in the remainder.
        while (length > 0)
        {
            update(in[inOff]);
            inOff++;
            length--;
        }
    }

    public Gost3411Digest(byte[] sBox)
    {
        // The caller's S-box is cloned, so later changes to that array do not affect this digest.
        this.sBox = Arrays.clone(sBox);

        this.cipher.init(true, new ParametersWithSBox(null, this.sBox));

        reset();
    }

    public Gost3411Digest(Gost3411Digest digest)
    {
        // Field initialisers have already built fresh buffers and a new engine; reset(digest) then
        // fills them from digest.
        reset(digest);
    }
}
