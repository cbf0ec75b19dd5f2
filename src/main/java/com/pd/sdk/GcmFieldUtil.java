/*
 * Implements arithmetic on 128-bit elements of GF(2^128) in the bit-reflected order used by GHASH,
 * where the top bit of the first word is the coefficient of x^0. Elements are held as four
 * big-endian ints, two longs or 16 bytes, and the pack helpers convert between these forms.
 * Shifting right by n bits multiplies by x^n, and the bits that fall off the low end are folded
 * back into the top word with the reduction constants. The multiply routines repeat that step
 * while XORing in the other operand under a mask, and the XOR helpers add elements, since addition
 * in this field is XOR.
 */
package com.pd.sdk;

import org.bouncycastle.math.raw.Interleave;
import org.bouncycastle.util.Pack;

public abstract class GcmFieldUtil
{
    /**
     * 0xE1 in the top byte sets the reflected coefficients of 1, x, x^2 and x^7, so x^128 reduces
     * to x^7+x^2+x+1.
     */
    public static final int REDUCTION_POLY_INT = 0xE1000000;
    public static final long REDUCTION_POLY_LONG = 0xE100000000000000L;

    public static void writeInts(int[] data, byte[] dst)
    {
        // Writes every int of data big-endian from offset 0, which is 16 bytes for a four-int
        // element.
        Pack.intToBigEndian(data, dst, 0);
    }

    public static void writeLongs(long[] data, byte[] dst)
    {
        Pack.longToBigEndian(data, dst, 0);
    }

    public static byte[] intsToBytes(int[] data)
    {
        byte[] dst = new byte[16];
        Pack.intToBigEndian(data, dst, 0);
        return dst;
    }

    public static byte[] longsToBytes(long[] data)
    {
        byte[] dst = new byte[16];
        Pack.longToBigEndian(data, dst, 0);
        return dst;
    }

    /**
     * Fills all four ints, so only the first 16 bytes of data are read.
     */
    public static int[] bytesToInts(byte[] data)
    {
        int[] dst = new int[4];
        Pack.bigEndianToInt(data, 0, dst);
        return dst;
    }

    public static void readInts(byte[] data, int[] dst)
    {
        Pack.bigEndianToInt(data, 0, dst);
    }

    public static void readLongs(byte[] data, long[] dst)
    {
        Pack.bigEndianToLong(data, 0, dst);
    }

    public static long[] bytesToLongs(byte[] data)
    {
        long[] dst = new long[2];
        Pack.bigEndianToLong(data, 0, dst);
        return dst;
    }

    public static void copyInts(int[] src, int[] dst)
    {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
        dst[3] = src[3];
    }

    public static void copyLongs(long[] src, long[] dst)
    {
        dst[0] = src[0];
        dst[1] = src[1];
    }

    /**
     * Shifts the value right by 8 bits, multiplying by x^8. c holds the 8 dropped low bits of a[3]
     * moved to the top of a word, and c with its shifts by 1, 2 and 7 folds them back in.
     */
    public static void multiplyByX24(int[] a)
    {
        int a0 = a[0], a1 = a[1], a2 = a[2], a3 = a[3];
        int c = (a3 << 24);
        a[0] = ((c >>> 7) ^ ((a0 >>> 8) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        a[1] = (a1 >>> 8) | (a0 << 24);
        a[2] = (a2 >>> 8) | (a1 << 24);
        a[3] = (a3 >>> 8) | (a2 << 24);
    }

    /**
     * All four words are read into locals before any write, so a and dst may be the same array.
     */
    public static void multiplyByX24Into(int[] a, int[] dst)
    {
        int a0 = a[0], a1 = a[1], a2 = a[2], a3 = a[3];
        int c = (a3 << 24);
        dst[0] = ((c >>> 7) ^ ((a0 >>> 8) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        dst[1] = (a1 >>> 8) | (a0 << 24);
        dst[2] = (a2 >>> 8) | (a1 << 24);
        dst[3] = (a3 >>> 8) | (a2 << 24);
    }

    /**
     * Two-long form of the 8-bit right shift: the low 8 bits of a[1] move up into c and are folded
     * into a[0].
     */
    public static void multiplyByX56(long[] a)
    {
        long a0 = a[0], a1 = a[1];
        long c = (a1 << 56);
        a[0] = ((c >>> 7) ^ ((a0 >>> 8) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        a[1] = (a1 >>> 8) | (a0 << 56);
    }

    public static void multiplyByX56Into(long[] a, long[] dst)
    {
        long a0 = a[0], a1 = a[1];
        long c = (a1 << 56);
        dst[0] = ((c >>> 7) ^ ((a0 >>> 8) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        dst[1] = (a1 >>> 8) | (a0 << 56);
    }

    /**
     * Shifts right by 7 bits, multiplying by x^7, with the 7 dropped bits folded the same way.
     */
    public static void multiplyByX57(long[] aL, long[] dst) {
        long a0 = aL[0], a1 = aL[1];
        long c = (a1 << 57);
        dst[0] = ((c >>> 7) ^ ((a0 >>> 7) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        dst[1] = (a1 >>> 7) | (a0 << 57);
    }

    /**
     * Shifts right by 3 bits, multiplying by x^3.
     */
    public static void multiplyByX61(long[] aL, long[] dst) {
        final long a0 = aL[0], a1 = aL[1];
        final long c = a1 << 61;
        dst[0] = ((c >>> 7) ^ ((a0 >>> 3) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        dst[1] = (a1 >>> 3) | (a0 << 61);
    }

    /**
     * Shifts right by 4 bits, multiplying by x^4.
     */
    public static void multiplyByX60(long[] aL, long[] dst) {
        long a0 = aL[0], a1 = aL[1];
        long c = a1 << 60;
        dst[0] = ((c >>> 7) ^ ((a0 >>> 4) ^ c ^ (c >>> 1) ^ (c >>> 2)));
        dst[1] = (a1 >>> 4) | (a0 << 60);
    }

    /**
     * Shifts the 128-bit value right by one bit, folding the dropped bit back in
     * with the reduction polynomial; the result goes into dst.
     */
    public static void shiftRightIntsInto(int[] aL, int[] dst) {
        final int a0 = aL[0];
        final int a1 = aL[1];
        final int a2 = aL[2];
        final int a3 = aL[3];
        // (a3 << 31) >> 31 spreads the dropped low bit into an all-ones or all-zero mask, which
        // applies the reduction without a branch; e.g. {0,0,0,1} becomes {0xE1000000,0,0,0}.
        // Shifts bind tighter than & and ^, which bind tighter than |.
        dst[0] = a0 >>> 1 ^ (((a3 << 31) >> 31) & REDUCTION_POLY_INT);
        dst[1] = a1 >>> 1 | a0 << 31;
        dst[2] = a2 >>> 1 | a1 << 31;
        dst[3] = a3 >>> 1 | a2 << 31;
    }

    /**
     * Shifts the 128-bit value right by one bit in place, folding the dropped bit back in
     * with the reduction polynomial.
     */
    public static void shiftRightInts(int[] aL) {
        final int a0 = aL[0];
        final int a1 = aL[1];
        final int a2 = aL[2];
        final int a3 = aL[3];
        aL[0] = a0 >>> 1 ^ (((a3 << 31) >> 31) & REDUCTION_POLY_INT);
        aL[1] = a1 >>> 1 | a0 << 31;
        aL[2] = a2 >>> 1 | a1 << 31;
        aL[3] = a3 >>> 1 | a2 << 31;
    }

    /**
     * Shifts the 128-bit value right by one bit, folding the dropped bit back in
     * with the reduction polynomial; the result goes into dst.
     */
    public static void shiftRightLongsInto(long[] halfInts, long[] dst)
    {
        long a0 = halfInts[0], a1 = halfInts[1];
        // Same branch-free fold on longs: {0,1} becomes {0xE100000000000000L,0}.
        dst[0] = (((a1 << 63) >> 63) & REDUCTION_POLY_LONG) ^ a0 >>> 1;
        dst[1] = (a0 << 63) | (a1 >>> 1);
    }

    /**
     * Shifts the 128-bit value right by one bit in place, folding the dropped bit back in
     * with the reduction polynomial.
     */
    public static void shiftRightLongs(long[] aL)
    {
        final long a0 = aL[0];
        final long a1 = aL[1];
        aL[0] = a0 >>> 1 ^ (((a1 << 63) >> 63) & REDUCTION_POLY_LONG);
        aL[1] = a1 >>> 1 | a0 << 63;
    }

    /**
     * Shifts the 128-bit value left by one bit, undoing the reduction applied by a right shift.
     */
    public static void multiplyByXLongs(long[] x, long[] dst)
    {
        long x0 = x[0], x1 = x[1];
        // After shiftRightLongs, the top bit of word 0 can only come from the folded constant, so
        // mask marks that case; removing the constant and shifting left restores the earlier
        // value, e.g. {0xE100000000000000L,0} gives {0,1}.
        long mask = x0 >> 63;
        dst[0] = ((x0 ^ (mask & REDUCTION_POLY_LONG)) << 1) | (x1 >>> 63);
        // -mask turns an all-ones mask into 1, restoring the low bit that the right shift dropped.
        dst[1] = (x1 << 1) | -mask;
    }

    /**
     * Takes one operand: spreading each half with zero bits between its bits gives the carry-less
     * square as 256 bits in prods, which is then reduced into dst; left is read first, so dst may
     * be the same array.
     */
    public static void multiplyPolynomial(long[] left, long[] dst) {
        final long[] prods = new long[4];
        Interleave.expand64To128Rev(left[0], prods, 0);
        Interleave.expand64To128Rev(left[1], prods, 2);
        final long p0 = prods[0];
        final long p1 = prods[1];
        final long p2 = prods[2];
        final long p3 = prods[3];

        // c is p2 plus the bits that folding p3 pushes into p2's word, so one further fold of c,
        // into dst[0] with its spill into dst[1], completes the reduction.
        final long c = p2 ^ (p3 << 63) ^ (p3 << 62) ^ (p3 << 57);
        dst[0] = p0 ^ (c >>> 1) ^ (c >>> 2) ^ (c >>> 7) ^ c;
        dst[1] = p1 ^ p3 ^ (p3 >>> 1) ^ (p3 >>> 2) ^ (p3 >>> 7) ^
                        (c << 63) ^ (c << 62) ^ (c << 57);
    }

    /**
     * m receives the product and must hold 16 bytes; y is only read.
     */
    public static void multiplyBytes(byte[] m, byte[] y)
    {
        long[] left = bytesToLongs(m);
        multiplyLongs(left, bytesToLongs(y));
        writeLongs(left, m);
    }

    public static void multiplyLongs(long[] left, long[] rightHalves)
    {
        long a1, a0, b1, b0;
        a0 = left[0];
        a1 = left[1];
        b0 = rightHalves[0];
        b1 = rightHalves[1];

        long r0, r1, r2;

        r0 = r1 = r2 = 0;
        // Each pass takes the top bit of both a0 and a1. An a0 bit adds b into r0:r1; an a1 bit,
        // 64 degrees higher, adds b into r1:r2. b is then multiplied by x with reduction, so after
        // 64 passes r2 holds the part above 128 bits.
        for (int i = 0; i < 64; ++i)
        {
            long mask = (a0 >> 63);
            a0 = a0 << 1;
            r0 ^= mask & b0;
            long mask1 = (a1 >> 63);
            a1 = (a1 << 1);
            r1 ^= (mask & b1) ^ (mask1 & b0);
            r2 ^= mask1 & b1;
            long product = b1 << 63;
            // (b1 << 63) >> 8 gives 0xFF80000000000000 when b1's low bit is set, which covers
            // every set bit of the constant's top byte.
            mask = product >> 8;
            b1 = (b1 >>> 1) | (b0 << 63);
            b0 = b0 >>> 1 ^ (mask & REDUCTION_POLY_LONG);
        }

        // Multiplies r2 by x^128 modulo the polynomial. r0 takes r2 and its right shifts by 1, 2
        // and 7, and r1 takes the bits those shifts push past r0's word.
        r0 ^= r2;
        r0 ^= (r2 >>> 1) ^ (r2 >>> 2) ^ (r2 >>> 7); // reduce
        r1 ^= r2 << 63 ^ r2 << 62 ^ r2 << 57;

        left[0] = r0;
        left[1] = r1;
    }

    /**
     * Multiplies x by y in the field; the result is written into x.
     */
    public static void multiplyInts(int[] x, int[] y)
    {
        // Shift-and-add over the 128 bits of x, starting from the x^0 coefficient: each set bit
        // adds the current y into z, and then y is multiplied by x with reduction.
        int y0 = y[0], y1 = y[1], y2 = y[2], y3 = y[3];
        int z0 = 0, z1 = 0, z2 = 0, z3 = 0;

        for (int i = 0; i < 4; ++i)
        {
            int bits = x[i];
            for (int j = 0; j < 32; ++j)
            {
                int mask = bits >> 31;
                bits <<= 1;
                z0 ^= y0 & mask;
                z1 ^= y1 & mask;
                z2 ^= y2 & mask;
                z3 ^= mask & y3;
                // Gives 0xFF800000 when y3's low bit is set, which keeps every bit of 0xE1000000
                // when masked.
                int carry = (y3 << 31) >> 8;
                y3 = (y3 >>> 1) | (y2 << 31);
                y2 = (y2 >>> 1) | (y1 << 31);
                y1 = (y1 >>> 1) | (y0 << 31);
                y0 = (y0 >>> 1) ^ (carry & REDUCTION_POLY_INT);
            }
        }

        // x is written only after the loop because each outer pass still reads x[i]; y is
        // unchanged because its words were copied into locals.
        x[0] = z0;
        x[1] = z1;
        x[2] = z2;
        x[3] = z3;
    }

    public static void xorIntsInto(int[] a, int[] b, int[] dst)
    {
        dst[0] = (a[0] ^ b[0]);
        dst[1] = (a[1] ^ b[1]);
        dst[2] = (a[2] ^ b[2]);
        dst[3] = (a[3] ^ b[3]);
    }

    public static void xorLongsInto(long[] a, long[] b, long[] dst)
    {
        dst[0] = (a[0] ^ b[0]);
        dst[1] = (a[1] ^ b[1]);
    }

    public static void xorInts(int[] a, int[] b)
    {
        a[0] ^= b[0];
        a[1] ^= b[1];
        a[2] ^= b[2];
        a[3] ^= b[3];
    }

    public static void xorLongs(long[] a, long[] b)
    {
        a[0] ^= b[0];
        a[1] ^= b[1];
    }

    public static void xorBlock(byte[] a, byte[]b, byte[] dst)
    {
        int i = 0;
        do
        {
            // Java evaluates dst[i] and a[i] before b[i++] runs, so each statement uses one index
            // and then advances it; four statements over four passes cover exactly 16 bytes.
            dst[i] = (byte)(a[i] ^ b[i++]);
            dst[i] = (byte)(a[i] ^ b[i++]);
            dst[i] = (byte)(a[i] ^ b[i++]);
            dst[i] = (byte)(a[i] ^ b[i++]);
        }
        while (i < 16);
    }

    public static void xorBlockOffset(byte[] a, byte[] b, int off)
    {
        int i = 0;
        do
        {
            // The a[i] target of a compound assignment is fixed before the right side increments
            // i, so both sides use the same position.
            a[i] ^= b[off + i++];
            a[i] ^= b[off + i++];
            a[i] ^= b[off + i++];
            a[i] ^= b[off + i++];
        }
        while (i < 16);
    }

    public static void xorBlockInPlace(byte[] a, byte[] b)
    {
        int i = 0;
        do
        {
            a[i] ^= b[i++];
            a[i] ^= b[i++];
            a[i] ^= b[i++];
            a[i] ^= b[i++];
        }
        while (i < 16);
    }

    public static void xorBlockRange(byte[] a, int aOff, byte[] b, int bOff, byte[] dst, int dstOff)
    {
        int i = 0;
        do
        {
            // Same unrolled pattern with a separate offset for each array; each array must hold 16
            // bytes from its offset.
            dst[dstOff + i] = (byte)(a[aOff + i] ^ b[bOff + i++]);
            dst[dstOff + i] = (byte)(a[aOff + i] ^ b[bOff + i++]);
            dst[dstOff + i] = (byte)(a[aOff + i] ^ b[bOff + i++]);
            dst[dstOff + i] = (byte)(a[aOff + i] ^ b[bOff + i++]);
        }
        while (i < 16);
    }

    /**
     * XOR {@code bytes} bytes of b, starting at bPos, into a, starting at aPos.
     * @param a The destination array
     * @param b the source array
     * @param bytes the number of bytes to xor
     */
    public static void xorBytesRange(byte[] a, int aPos, byte[] b, int bPos, int bytes)
    {
        // Walks the range from its last byte down to the first; a count of zero or less does
        // nothing.
        while (--bytes >= 0) {
            a[aPos + bytes] ^= b[bPos + bytes];
        }
    }

    /**
     * XOR {@code bytes} bytes of b, starting at bOff, into the start of a.
     *
     * @param a    The destination array
     * @param b    the source array
     * @param bOff The offset of the byte range within b
     * @param bytes the number of bytes to xor
     */
    public static void xorBytesReverse(byte[] a, byte[] b, int bOff, int bytes)
    {
        while (--bytes >= 0) {
            a[bytes] ^= b[bOff + bytes];
        }
    }

    public static int[] oneInts()
    {
        // Reflected encoding of one: only the top bit of the first word, the coefficient of x^0,
        // is set.
        return new int[]{Integer.MIN_VALUE, 0, 0, 0};
    }

    public static long[] xLongs()
    {
        // Sets the second-highest bit, the coefficient of x^1, so this is the element x.
        return new long[]{0x4000000000000000L, 0};
    }

    public static long[] oneLongs()
    {
        return new long[]{Long.MIN_VALUE, 0};
    }

    public static byte[] oneBytes()
    {
        byte[] value = new byte[16];
        // Byte form of one: 0x80 in the first byte, the rest zero.
        value[0] = (byte)-128;
        return value;
    }
}
