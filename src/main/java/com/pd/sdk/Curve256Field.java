/*
 * Multiplies and squares 512-bit numbers held as 16 32-bit words, least significant first, into
 * 32-word results. It uses Karatsuba splitting into 256-bit halves with Nat256: the low and high
 * half products go into zz, are added into the middle, and the middle is then corrected by the
 * product of the half differences.
 */
package com.pd.sdk;

import org.bouncycastle.math.raw.Nat256;
import org.bouncycastle.math.raw.Nat;

public abstract class Curve256Field
{
    public static void multiply(int[] x, int[] y, int[] zz)
    {
        Nat256.mul(x, y, zz);
        Nat256.mul(x, 8, y, 8, zz, 16);
        int i3 = Nat256.addToEachOther(zz, 8, zz, 16);
        i3 += Nat256.addTo(zz, 24, zz, 16, i3 + Nat256.addTo(zz, 0, zz, 8, 0));

        int[] dx = Nat256.create();
        int[] dy = Nat256.create();

        // Each diff stores the magnitude of high minus low and reports its sign. When the signs
        // differ, (xh-xl)(yh-yl) is negative, so its magnitude is added to the middle; otherwise
        // it is subtracted.
        boolean flag = Nat256.diff(x, 8, x, 0, dx, 0)
                != Nat256.diff(y, 8, y, 0, dy, 0);

        int[] product = Nat256.createExt();
        Nat256.mul(dx, dy, product);
        i3 += flag
                ? Nat.addTo(16, product, 0, zz, 8)
                : Nat.subFrom(16, product, 0, zz, 8);

        // The accumulated carry or borrow in i3 is propagated from word 24 upward.
        Nat.addWordAt(32, i3, zz, 24);
    }

    public static void square(int[] x, int[] zz)
    {
        Nat256.square(x, zz);
        Nat256.square(x, 8, zz, 16);
        int i3 = Nat256.addToEachOther(zz, 8, zz, 16);
        i3 += Nat256.addTo(zz, 24, zz, 16, i3 + Nat256.addTo(zz, 0, zz, 8, 0));

        int[] dx = Nat256.create();
        Nat256.diff(x, 8, x, 0, dx, 0);

        int[] product = Nat256.createExt();
        Nat256.square(dx, product);
        // A square is never negative, so the correction is always subtracted.
        int i13 = i3 + Nat.subFrom(16, product, 0, zz, 8);

        Nat.addWordAt(32, i13, zz, 24);
    }
}
