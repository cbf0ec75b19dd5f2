/*
 * Implements arithmetic on binary polynomials held as 7 little-endian 64-bit limbs, kept below bit
 * 409 by folding each bit 409 + k onto bits k and 87 + k. Addition is XOR; multiply and
 * interleaveSquare give unreduced 14- and 13-limb results that reduce folds back to 7 limbs, and
 * multiplyReduce, square, squareRepeated and invert chain these steps. No state is kept: results
 * go into caller-supplied arrays, and temporaries are allocated per call.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.raw.Interleave;
import org.bouncycastle.math.raw.Nat448;
import org.bouncycastle.math.raw.Nat;

public class BinaryFieldOps {

    /**
     * Keeps the 25 bits of limb 6 that lie below bit 409 (6·64 + 25).
     */
    public static final long mask25Bits = 0x01FFFFFF;
    /**
     * Width of the limbs used inside multiply; 7 such limbs cover 413 bits, enough for 409.
     */
    public static final long mask59Bits = 0x07FFFFFFFFFFFFFFL;

    /**
     * Squaring over GF(2) spreads each bit to twice its position. Only the low 32 bits of x[6] are
     * read, which is enough while x[6] fits in 25 bits.
     */
    public static void interleaveSquare(long[] x, long[] z) {
        for (int i = 0; i < 6; ++i) {
            Interleave.expand64To128(x[i], z, i << 1);
        }

        z[12] = Interleave.expand32to64((int) x[6]);
    }

    /**
     * x, y and z may be the same array.
     */
    public static void addFirstSeven(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
        z[6] = x[6] ^ y[6];
    }

    /**
     * Covers 13 limbs, for unreduced products and squares.
     */
    public static void add(long[] x, long[] y, long[] z) {
        for (int i = 0; i < 13; ++i) {
            z[i] = x[i] ^ y[i];
        }
    }

    /**
     * Adding the polynomial 1 flips only bit 0.
     */
    public static void addOne(long[] x, long[] z) {
        z[0] = x[0] ^ 1;
        z[1] = x[1];
        z[2] = x[2];
        z[3] = x[3];
        z[4] = x[4];
        z[5] = x[5];
        z[6] = x[6];
    }

    /**
     * reduceInPlace folds bits 409 to 447 once, onto bits 0–38 and 87–125.
     */
    public static long[] fromBigInteger(BigInteger x) {
        long[] z = Nat448.fromBigInteger64(x);
        reduceInPlace(z, 0);
        return z;
    }

    /**
     * Repacks into 59-bit limbs so each limb product fits two output limbs; for example, z[1]
     * takes bits 59 to 117.
     */
    public static void shiftRightBits(long[] x, long[] z) {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3], x4 = x[4], x5 = x[5], x6 = x[6];
        z[0] = x0 & mask59Bits;
        z[1] = (x0 >>> 59 ^ x1 << 5) & mask59Bits;
        z[2] = (x1 >>> 54 ^ x2 << 10) & mask59Bits;
        z[3] = (x2 >>> 49 ^ x3 << 15) & mask59Bits;
        z[4] = (x3 >>> 44 ^ x4 << 20) & mask59Bits;
        z[5] = (x4 >>> 39 ^ x5 << 25) & mask59Bits;
        z[6] = x5 >>> 34 ^ x6 << 30;
    }

    /**
     * Moves the 59-bit limb i, which starts at bit 59·i, back into 64-bit limbs; z[13] (bit 767)
     * is cleared after use.
     */
    public static void shiftLeftBits(long[] z) {
        long z0 = z[0], z1 = z[1], z2 = z[2], z3 = z[3], z4  = z[4], z5  = z[5], z6  = z[6];
        long z7 = z[7], z8 = z[8], z9 = z[9], z10 = z[10], z11 = z[11], z12 = z[12], z13 = z[13];
        z[0] = z0 ^ (z1 << 59);
        z[1] = z1 >>> 5 ^ (z2 << 54);
        z[2] = z2 >>> 10 ^ (z3 << 49);
        z[3] = z3 >>> 15 ^ (z4 << 44);
        z[4] = z4 >>> 20 ^ (z5 << 39);
        z[5] = z5 >>> 25 ^ (z6 << 34);
        z[6] = z6 >>> 30 ^ (z7 << 29);
        z[7] = z7 >>> 35 ^ (z8 << 24);
        z[8] = z8 >>> 40 ^ (z9 << 19);
        z[9] = z9 >>> 45 ^ (z10 << 14);
        z[10] = z10 >>> 50 ^ (z11 << 9);
        z[11] = z11 >>> 55 ^ (z12 << 4) ^ (z13 << 63);
        z[12] = z12 >>> 60 ^ (z13 >>> 1);
        z[13] = 0;
    }

    /**
     * z must hold at least 14 zeroed limbs, since multiplyAccumulate XORs up to index 13 and
     * shiftLeftBits reads z[13].
     */
    public static void multiply(long[] x, long[] y, long[] z) {
        long[] u = new long[7], v = new long[7];
        shiftRightBits(x, u);
        shiftRightBits(y, v);

        for (int i = 0; i < 7; ++i) {
            multiplyAccumulate(u, v[i], z, i);
        }

        shiftLeftBits(z);
    }

    /**
     * Multiplies x by y without carries and XORs the result in from zOff. tab holds y times every
     * 3-bit polynomial, so two lookups give y times a 6-bit chunk; chunk 0b001010 gives tab[2] ^
     * tab[1] << 3.
     */
    public static void multiplyAccumulate(long[] x, long y, long[] z, int zOff) {
        long[] tab = new long[8];
        tab[1] = y;
        tab[2] = y << 1;
        tab[3] = tab[2] ^ y;
        tab[4] = tab[2] << 1;
        tab[5] = tab[4] ^ y;
        tab[6] = tab[3] << 1;
        tab[7] = tab[6] ^ y;

        for (int i = 0; i < 7; ++i) {
            long lx = x[i];
            int j = (int) lx;
            long gd = tab[j & 7] ^ (tab[j >>> 3 & 7] << 3);
            long g1 = 0;
            int u = 54;
            // Covers the chunks at bits 54 down to 6, since the chunk at bit 0 seeded gd. g >>> -u
            // shifts by 64 − u and keeps the bits that g << u pushes out of gd.
            do {
                j = (int) (lx >>> u);
                long g = tab[j & 7] ^ (tab[j >>> 3 & 7] << 3);
                gd ^= (g << u);
                g1 ^= (g >>> -u);
            }
            while ((u -= 6) > 0);

            z[zOff + i] ^= gd & mask59Bits;
            z[zOff + i + 1] ^= (gd >>> 59 ^ (g1 << 5));
        }
    }

    /**
     * Raises x to 2^409 − 2, which is its inverse when x is nonzero. By the trace, t2 ends as
     * x^(2(2^24 − 1)) and t0 as x^(2^25(2^384 − 1)), and their product is x^(2(2^408 − 1)). A zero
     * x throws IllegalStateException.
     */
    public static void invert(long[] x, long[] z) {
        if (Nat448.isZero64(x)) {
            throw new IllegalStateException();
        }

        long[] t0 = Nat448.create64();
        long[] t1 = Nat448.create64();
        long[] t2 = Nat448.create64();

        square(x, t0);
        squareRepeated(t0, 1, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t1, 1, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t0, 3, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t0, 6, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t0, 12, t1);
        multiplyReduce(t0, t1, t2);
        squareRepeated(t2, 24, t0);
        squareRepeated(t0, 24, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t0, 48, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t0, 96, t1);
        multiplyReduce(t0, t1, t0);
        squareRepeated(t0, 192, t1);
        multiplyReduce(t0, t1, t0);
        multiplyReduce(t0, t2, z);
    }

    /**
     * Needs a fresh buffer because multiply accumulates into its output.
     */
    public static void multiplyReduce(long[] x, long[] y, long[] z) {
        long[] t = Nat448.createExt64();
        multiply(x, y, t);
        reduce(t, z);
    }

    /**
     * z needs 13 limbs and is left unreduced.
     */
    public static void multiplyAdd(long[] x, long[] y, long[] z) {
        long[] t = Nat448.createExt64();
        multiply(x, y, t);
        add(z, t, z);
    }

    /**
     * One pass is enough because the folded bits land below bit 126.
     */
    public static void reduceInPlace(long[] m, int ren) {
        long m6 = m[ren + 6];
        long xu = m6 >>> 25;
        m[ren] ^= xu;
        m[ren + 1] ^= (xu << 23);
        m[ren + 6] = m6 & mask25Bits;
    }

    /**
     * Limb 7 starts at bit 448 = 409 + 39, so it folds to bit 39 (x7 << 39 into z[0], x7 >>> 25
     * into z[1]) and bit 126 (x7 << 62 into z[1], x7 >>> 2 into z[2]). The bits of x6 above 25 are
     * folded last through t, after x11 and x12 have added theirs.
     */
    public static void reduce(long[] x, long[] z) {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3], x4 = x[4], x5 = x[5], x6 = x[6], x7 = x[7];
        long x8 = x[8], x9 = x[9], x10 = x[10], x11 = x[11], x12 = x[12];

        // Fold x12 and x11 into x7 and x6 before folding the high limbs into z
        x7 ^= (x12 >>> 2);
        x6 ^= (x12 >>> 25 ^ x12 << 62) ^ (x11 >>> 2);

        long t = x6 >>> 25;
        z[0] = x0 ^ (x7 << 39) ^ t;
        z[1] = (t << 23) ^ (x1 ^ (x8 << 39) ^ (x7 >>> 25 ^ x7 << 62));
        z[2] = x2 ^ (x9 << 39) ^ (x8 >>> 25 ^ x8 << 62) ^ (x7 >>> 2);
        z[3] = x3 ^ (x10 << 39) ^ (x9 >>> 25 ^ x9 << 62) ^ (x8 >>> 2);
        z[4] = x4 ^ (x11 << 39) ^ (x10 >>> 25 ^ x10 << 62) ^ (x9 >>> 2);
        z[5] = x5 ^ (x12 << 39) ^ (x11 >>> 25 ^ x11 << 62) ^ (x10 >>> 2);
        z[6] = x6 & mask25Bits;
    }

    /**
     * Unshuffles each limb into even and odd bits and packs the even halves. The odd-bit words hy,
     * hx, hv and hu are XORed in at shifts of 44 and 13, and their 20- and 51-bit carries go into
     * later limbs.
     */
    public static void reorderLimbs(long[] x, long[] z) {
        long x0 = Interleave.unshuffle(x[0]);
        long x1 = Interleave.unshuffle(x[1]);
        long hy = x0 >>> 32 | x1 & 0xFFFFFFFF00000000L;

        long x2 = Interleave.unshuffle(x[2]);
        long x3 = Interleave.unshuffle(x[3]);
        long hx = x2 >>> 32 | x3 & 0xFFFFFFFF00000000L;

        long x4 = Interleave.unshuffle(x[4]);
        long x5 = Interleave.unshuffle(x[5]);
        long hv = x4 >>> 32 | x5 & 0xFFFFFFFF00000000L;

        long x6 = Interleave.unshuffle(x[6]);
        long hu = x6 >>> 32;

        z[0] = (x0 & 0xFFFFFFFFL | x1 << 32) ^ hy << 44;
        z[1] = (x2 & 0xFFFFFFFFL | x3 << 32) ^ hx << 44 ^ hy >>> 20;
        z[2] = (x4 & 0xFFFFFFFFL | x5 << 32) ^ hv << 44 ^ hx >>> 20;
        z[3] = x6 & 0xFFFFFFFFL ^ hu << 44 ^ hv >>> 20 ^ hy << 13;
        z[4] = hu >>> 20 ^ hx << 13 ^ hy >>> 51;
        z[5] = hv << 13 ^ hx >>> 51;
        z[6] = hu << 13 ^ hv >>> 51;
    }

    public static void square(long[] x, long[] z) {
        long[] tt = Nat.create64(13);
        interleaveSquare(x, tt);
        reduce(tt, z);
    }

    /**
     * The first squaring runs before the count check, so a count of 0 or less still squares once.
     */
    public static void squareRepeated(long[] x, int count, long[] z) {
        long[] tt = Nat.create64(13);
        interleaveSquare(x, tt);
        for (; ; ) {
            reduce(tt, z);
            if (--count <= 0) {
                return;
            }
            interleaveSquare(z, tt);
        }
    }

    public static void squareAdd(long[] x, long[] z) {
        long[] tt = Nat.create64(13);
        interleaveSquare(x, tt);
        add(z, tt, z);
    }

    /**
     * Returns the coefficient of x^0.
     */
    public static int lowBit(long[] x) {
        return (int) x[0] & 1;
    }
}
