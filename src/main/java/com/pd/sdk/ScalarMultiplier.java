package com.pd.sdk;

import org.bouncycastle.math.ec.rfc7748.X25519Field;

/**
 * X25519 scalar multiplication.
 *
 * {@link #scalarMultBase} uses a table precomputed from the base point x = 9;
 * {@link #scalarMult} runs a Montgomery ladder on an arbitrary point.
 */
public abstract class ScalarMultiplier {

    // x-coordinate loaded into the second ladder point of scalarMultBase
    public static final int[] LADDER_START_X = {
            64258704, 46628941, 18905110, 42949224, 8920788, 10663709, 35115447,
            21804323, 8973338, 4366948
    };

    // Field elements are int[10]; a = 486662, a24 = (a+2)/4 = 121666
    public static final int CURVE_A = 486662;
    public static final int CURVE_A24 = (CURVE_A + 2) / 4; // 121666

    /**
     * Null until precompute() fills it; afterwards it holds 252 field elements of 10 limbs each
     * (2520 ints).
     */
    public static int[] precomputedTable = null;

    // Load4LE: assemble little-endian uint32 from byte array
    public static int readInt32LE(byte[] buf, int off) {
        // The top byte needs no mask because its sign bits shift out past bit 31. The result is
        // the raw 32 bits and may be negative.
        return (buf[off] & 0xFF)
                | ((buf[off + 1] & 0xFF) << 8)
                | ((buf[off + 2] & 0xFF) << 16)
                | (buf[off + 3] << 24);
    }

    /**
     * X25519 scalar decode: clears the three lowest bits, clears bit 255 and
     * sets bit 254.
     * Writes the result into an 8‑word (256‑bit) little-endian accumulator.
     */
    public static void decodeScalar(byte[] k, int kOff, int[] n) {
        // Pack 32 little-endian bytes into 8 words (little-endian word order)
        for (int i = 0; i < 8; i++) {
            // Reads 32 bytes from kOff, so k must hold them and n must have 8 words.
            n[i] = readInt32LE(k, kOff + i * 4);
        }
        // Clear 3 lowest bits, clear top bit, set second-to-top bit
        n[0] &= 0xFFFFFFF8;
        n[7] &= 0x7FFFFFFF;
        n[7] |= 0x40000000;
    }

    /**
     * Doubles the projective point (x:z) in place, overwriting both arrays.
     */
    public static void xDouble(int[] x, int[] z) {
        int[] t1 = X25519Field.create();
        int[] t2 = X25519Field.create();
        X25519Field.apm(x, z, t1, t2); // t1 = A = x+z, t2 = B = x−z
        X25519Field.sqr(t1, t1);       // t1 = A²
        X25519Field.sqr(t2, t2);       // t2 = B²
        X25519Field.mul(t1, t2, x);    // x' = A²·B²
        X25519Field.sub(t1, t2, t1);    //  t1 = A²−B²  (=4·x·z)
        X25519Field.mul(t1, CURVE_A24, z); // z' = (A²−B²)·a24
        X25519Field.add(z, t2, z);          // z' += B²
        X25519Field.mul(z, t1, z);          // z' = ((A²−B²)·a24 + B²)·(A²−B²)
    }

    // --- Precomputation ----------------------------------------------------

    public static synchronized void precompute() {
        // Repeat calls return at once, and synchronized lets only one thread build the table.
        if (precomputedTable != null) return;

        // The table gets 252 entries; bx2 keeps the 251 x−z factors needed to undo the running
        // product.
        precomputedTable = new int[2520];
        int[] bx2 = new int[2510];
        int wp = 0;
        int[] P = X25519Field.create(); P[0] = 9;
        int[] B = X25519Field.create(); B[0] = 1;
        int[] C = X25519Field.create();
        int[] T = X25519Field.create();
        X25519Field.apm(P, B, C, T);
        int[] Qj = X25519Field.create();
        X25519Field.copy(T, 0, Qj, 0);
        // Forward pass: entry k is x+z of the base doubled k times, multiplied by the product of
        // all earlier x−z values held in Qj.
        for (;;) {
            X25519Field.copy(C, 0, precomputedTable, wp);

            if (wp == bx2.length) {
                break;
            }
            xDouble(P, B);
            X25519Field.apm(P, B, C, T);
            X25519Field.mul(C, Qj, C);
            X25519Field.mul(Qj, T, Qj);
            X25519Field.copy(T, 0, bx2, wp);
            wp += 10;
        }
        // One inversion of the whole product, then a backward pass removes one factor per entry,
        // leaving entry k = (x+z)/(x−z) of 2^k·base.
        int[] Qi = X25519Field.create();
        X25519Field.inv(Qj, Qi);
        for (;;) {
            X25519Field.copy(precomputedTable, wp, P, 0);
            X25519Field.mul(P, Qi, P);
            X25519Field.copy(P, 0, precomputedTable, wp);
            if (wp == 0) {
                break;
            }
            wp -= 10;
            X25519Field.copy(bx2, wp, T, 0);
            X25519Field.mul(Qi, T, Qi);
        }
    }

    // --- Montgomery ladder (fixed base point x = 9) ------------------------

    /**
     * Scalar multiplication by the X25519 base point (x = 9).
     * Uses the precomputed table.
     *
     * @param k      32‑byte scalar
     * @param kOff   offset in {@code k}
     * @param p      32‑byte output buffer
     * @param pOff   offset in {@code p}
     */
    public static void scalarMultBase(byte[] k, int kOff, byte[] p, int pOff) {
        precompute();

        int[] n = new int[8]; decodeScalar(k, kOff, n);
        int[] G = X25519Field.create();
        int[] Rx = X25519Field.create(); Rx[0] = 1;
        int[] Rz = X25519Field.create(); Rz[0] = 1;
        int[] Sx = X25519Field.create(); X25519Field.copy(LADDER_START_X, 0, Sx, 0);
        int[] Sz = X25519Field.create(); Sz[0] = 1;
        // Bits 3..254 give 252 steps, one per table entry; bit b reads entry b−3.
        int bit = 3;
        int cbit = 1;
        int wp = 0;
        for (;;) {
            // Montgomery ladder iteration
            X25519Field.copy(precomputedTable, wp, G, 0);
            wp += 10;
            int kt = (n[bit >>> 5] >>> (bit & 31)) & 1;
            // The swap flag goes to conditionalSwap instead of an if, so this loop never branches
            // on scalar bits.
            int swap = cbit ^ kt;
            cbit = kt;
            X25519Field.cswap(swap, Rx, Sx);
            X25519Field.cswap(swap, Rz, Sz);
            X25519Field.apm(Rx, Rz, Rx, Rz);
            X25519Field.mul(G, Rz, G);
            X25519Field.carry(Rx);
            X25519Field.apm(Rx, G, Rx, Rz);
            X25519Field.sqr(Rx, Rx);
            X25519Field.sqr(Rz, Rz);
            X25519Field.mul(Sz, Rx, Rx);
            X25519Field.mul(Sx, Rz, Rz);
            bit = bit + 1;
            if (bit == 255) {
                break;
            }
        }
        // decodeScalar clears the three low bits, so three doublings restore the factor 8 that the
        // ladder skipped.
        for (int i = 0; i < 3; ++i) {
            xDouble(Rx, Rz);
        }
        // Converts projective (Rx:Rz) to the affine x before encoding.
        X25519Field.inv(Rz, Rz);
        X25519Field.mul(Rx, Rz, Rx);
        X25519Field.normalize(Rx);
        X25519Field.encode(Rx, p, pOff);
    }

    /**
     * Scalar multiplication by an arbitrary point {@code base}.
     */
    public static void scalarMult(byte[] k, int kOff, byte[] base, int baseOff, byte[] p, int pOff) {
        int[] n = new int[8]; decodeScalar(k, kOff, n);
        int[] G = X25519Field.create();
        X25519Field.decode(base, baseOff, G);
        int[] Rx = X25519Field.create();
        X25519Field.copy(G, 0, Rx, 0);
        int[] Rz = X25519Field.create(); Rz[0] = 1;
        int[] Sx = X25519Field.create(); Sx[0] = 1;
        int[] Sz = X25519Field.create();
        int[] T = X25519Field.create();
        int[] U = X25519Field.create();  // Temporaries for the ladder step
        // Bit 254 is always set, so R starts as the base, S as (1:0), and cbit as 1.
        int bit = 254;
        int cbit = 1;
        for (;;) {
            // ladder step
            X25519Field.apm(Sx, Sz, T, Sx);
            X25519Field.apm(Rx, Rz, Sz, Rx);
            X25519Field.mul(T, Rx, T);
            X25519Field.mul(Sx, Sz, Sx);
            X25519Field.sqr(Sz, Sz);
            X25519Field.sqr(Rx, Rx);
            X25519Field.sub(Sz, Rx, U);
            X25519Field.mul(U, CURVE_A24, Rz);
            X25519Field.add(Rz, Rx, Rz);
            X25519Field.mul(Rz, U, Rz);
            X25519Field.mul(Rx, Sz, Rx);
            X25519Field.apm(T, Sx, Sx, Sz);
            X25519Field.sqr(Sx, Sx);
            X25519Field.sqr(Sz, Sz);
            X25519Field.mul(Sz, G, Sz);
            bit = bit - 1;
            int kt = (n[bit >>> 5] >>> (bit & 31)) & 1;
            int swap = cbit ^ kt;
            cbit = kt;
            X25519Field.cswap(swap, Rx, Sx);
            X25519Field.cswap(swap, Rz, Sz);
            // The last bit read is 3; bits 0–2 are zero and are handled by the doublings below.
            if (bit < 3) break;
        }
        for (int i = 0; i < 3; ++i) {
            xDouble(Rx, Rz);
        }
        X25519Field.inv(Rz, Rz);
        X25519Field.mul(Rx, Rz, Rx);
        X25519Field.normalize(Rx);
        X25519Field.encode(Rx, p, pOff);
    }
}
