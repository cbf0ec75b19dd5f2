/*
 * Computes a 32-byte SM3 hash on top of Bouncy Castle's GeneralDigest, which buffers input bytes
 * and passes each complete 4-byte word to processWord. processWord packs words into X, and every
 * 16th word triggers processBlock, which expands X into W and compresses it into the eight-word
 * chaining value V. In doFinal, GeneralDigest.finish pads the message and calls processLength to
 * store the bit length, then the last block is compressed. V is written out big-endian, and reset
 * restores the initial values. copy and reset(Memoable) snapshot and restore V, X and xBufOff so a
 * hashed prefix can be reused.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.util.Memoable;
import org.bouncycastle.util.Pack;

public class SM3Digest extends GeneralDigest {
    public static final int DIGEST_LENGTH = 32; // bytes
    public static final int BLOCK_WORDS = 16;

    /**
     * Chaining value of 8 words (32 / 4): reset loads the initial values and each block
     * XOR-updates it.
     */
    public int[] V = new int[DIGEST_LENGTH / 4];
    public int[] X = new int[BLOCK_WORDS];
    /**
     * Expanded message of 68 words, because the rounds read ww[i + 4] up to i = 63. It is fully
     * rewritten at the start of every block, so copyState does not need to copy it.
     */
    public int[] W = new int[68];
    /**
     * Count of words currently held in X, from 0 to 16; processBlock sets it back to 0.
     */
    public int xBufOff;

    public SM3Digest() {
        reset();
    }

    @Override
    public int getDigestSize() {
        return DIGEST_LENGTH;
    }

    @Override
    public String getAlgorithmName() {
        return "SM3";
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();

        // Writes the 8 words as 32 big-endian bytes, so out needs 32 bytes free from outOff.
        Pack.intToBigEndian(V, out, outOff);

        // Resetting after output lets the same object hash a new message without a separate reset
        // call.
        reset();

        return DIGEST_LENGTH;
    }

    @Override
    public void reset(Memoable encodedState) {
        // A Memoable of any other type fails here with ClassCastException.
        SM3Digest d = (SM3Digest) encodedState;

        super.copyIn(d);

        copyState(d);
    }

    @Override
    public Memoable copy() {
        return new SM3Digest(this);
    }

    /**
     * reset the chaining variables to the IV values.
     */
    @Override
    public void reset() {
        super.reset();

        V[0] = 0x7380166f;
        V[1] = 0x4914b2b9;
        V[2] = 0x172442d7;
        V[3] = 0xda8a0600;
        V[4] = 0xa96f30bc;
        V[5] = 0x163138aa;
        V[6] = 0xe38dee4d;
        V[7] = 0xb0fb0e4e;

        xBufOff = 0;
    }

    public SM3Digest(SM3Digest t) {
        super(t);

        copyState(t);
    }

    public final void copyState(SM3Digest t) {
        System.arraycopy(t.V, 0, this.V, 0, this.V.length);
        System.arraycopy(t.X, 0, this.X, 0, this.X.length);
        this.xBufOff = t.xBufOff;
    }


    @Override
    public void processBlock() {
        int[] ww = this.W;

        /*
         * expand 16 word block into 68 word blocks.
         */
        // 将消息分组B(i)划分为16个字，然后再扩展构造另外的52个字
        for (int i = 0; i < BLOCK_WORDS; i++)
            ww[i] = X[i];

        // Each new word mixes the words 16, 9, 3, 13 and 6 places back. For i = 16 these are
        // ww[0], ww[7], ww[13] rotated by 15, ww[3] rotated by 7, and ww[10].
        for (int i = BLOCK_WORDS; i < 68; i++) {
            int wtemp = ww[i - 3];
            int wtemp13 = ww[i - 13];
            // p1
            ww[i] = p1(ww[i - 16] ^ ww[i - 9] ^ (wtemp << 15 | wtemp >>> 17)) ^ (wtemp13 << 7 | wtemp13 >>> 25)
                    ^ ww[i - 6];
        }

        int[] v = this.V;

        int a = v[0];
        int b = v[1];
        int c = v[2];
        int d = v[3];
        int e = v[4];
        int f = v[5];
        int g = v[6];
        int h = v[7];
        // 对消息W的压缩，然后得到新的压缩向量,主要采用同一种置换算法
        int ss1, ss2, tt1, tt2;

        // The first 16 rounds use the XOR functions ff0 and gg0. ww[i] ^ ww[i + 4] is the round's
        // second message word, computed inline instead of stored.
        for (int i = 0; i < 16; i++) {
            ss1 = a << 12 | a >>> 20;
            ss1 = ss1 + e + T[i];
            ss1 = ss1 << 7 | ss1 >>> 25;
            ss2 = ss1 ^ (a << 12 | a >>> 20);
            tt1 = ff0(a, b, c) + d + ss2 + (ww[i] ^ ww[i + 4]);
            tt2 = gg0(e, f, g) + h + ss1 + ww[i];
            d = c;
            c = b << 9 | b >>> 23;
            b = a;
            a = tt1;
            h = g;
            g = f << 19 | f >>> 13;
            f = e;
            e = p0(tt2);
        }

        // Rounds 16 to 63 switch to the majority function ff1 and the choose function gg1; the
        // register shuffle is unchanged.
        for (int i = 16; i < 64; i++) {
            ss1 = a << 12 | a >>> 20;
            ss1 = ss1 + e + T[i];
            ss1 = ss1 << 7 | ss1 >>> 25;
            ss2 = ss1 ^ (a << 12 | a >>> 20);
            tt1 = ff1(a, b, c) + d + ss2 + (ww[i] ^ ww[i + 4]);
            tt2 = gg1(e, f, g) + h + ss1 + ww[i];
            d = c;
            c = b << 9 | b >>> 23;
            b = a;
            a = tt1;
            h = g;
            g = f << 19 | f >>> 13;
            f = e;
            e = p0(tt2);
        }

        // The new chaining value is the XOR of the old value and the round output, not their sum.
        v[0] ^= a;
        v[1] ^= b;
        v[2] ^= c;
        v[3] ^= d;
        v[4] ^= e;
        v[5] ^= f;
        v[6] ^= g;
        v[7] ^= h;

        // 返回压缩函数处理后的中间哈希值，用以处理下一个消息分组
        xBufOff = 0;
    }

    // 向数组X中填充单词，当数组X满的时候，就调用processBlock()处理该消息块
    @Override
    public void processWord(byte[] in, int inOff) {
        // Big-endian packing: the bytes 0x12, 0x34, 0x56, 0x78 give the word 0x12345678.
        int n = (in[inOff] & 0xff) << 24;
        n |= (in[++inOff] & 0xff) << 16;
        n |= (in[++inOff] & 0xff) << 8;
        n |= (in[++inOff] & 0xff);
        X[xBufOff] = n;

        // The 16th word completes a block, and processBlock then empties X.
        if (++xBufOff == BLOCK_WORDS) {
            processBlock();
        }
    }

    @Override
    public void processLength(long bitLength) {
        // The length needs X[14] and X[15]. With xBufOff at 15 there is no room, so the block is
        // zero-filled and compressed first, which leaves X empty.
        if (xBufOff > BLOCK_WORDS - 2) {
            // 数组X剩余空间不足以存放两个字的长度时，先补零并处理当前消息块
            while (xBufOff < BLOCK_WORDS) {
                X[xBufOff++] = 0;
            }

            processBlock();
        }

        while (xBufOff < 14) {
            X[xBufOff++] = 0;
        }

        // High 32 bits, then low 32 bits of the bit length; a 24-bit message gives X[14] = 0 and
        // X[15] = 24. This block is compressed by finish, not here.
        X[xBufOff++] = (int) (bitLength >>> 32);
        X[xBufOff++] = (int) bitLength;
    }

    /*
     * SM3算法包含布尔函数,会根据j的取值而变化。 布尔函数FFj和GGj分别为:
     *
     */
    // xor:异或
    public final int ff0(int x, int y, int z) {
        return x ^ y ^ z;
    }

    public final int gg0(int x, int y, int z) {
        return x ^ y ^ z;
    }

    // or:并集 and：交集and not：补集
    public final int ff1(int x, int y, int z) {
        // Majority: each result bit is the value shared by at least two of x, y and z.
        return (x & y) | (x & z) | (y & z);
    }

    public final int gg1(int x, int y, int z) {
        // Where a bit of x is 1 the result takes y's bit, otherwise z's.
        return (x & y) | (~x & z);
    }

    /*
     * 压缩函数P1(X)和P0(X)为 P0和P1是压缩函数使用的置换函数:
     */
    public final int p0(int x) {
        return x ^ (x << 9 | x >>> 23) ^ (x << 17 | x >>> 15);
    }

    public final int p1(int x) {
        return x ^ (x << 15 | x >>> 17) ^ (x << 23 | x >>> 9);
    }

    public static final int[] T = new int[64];

    static {
        int T_00_15 = 0x79cc4519;
        int T_16_63 = 0x7a879d8a;

        // For i = 0 the shift 32 - i is 32, which Java masks to 0, so T[0] is the first constant
        // unrotated.
        for (int i = 0; i < 16; i++) {
            T[i] = T_00_15 << i | T_00_15 >>> (32 - i);
        }

        for (int i = 16; i < 64; i++) {
            // i % 32 keeps the rotation below 32; at i = 32, n = 0 and T[32] is the unrotated
            // second constant.
            int n = i % 32;
            T[i] = T_16_63 << n | T_16_63 >>> (32 - n);
        }
    }
}
