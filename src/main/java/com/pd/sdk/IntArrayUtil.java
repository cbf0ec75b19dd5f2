/*
 * Provides small helpers over int arrays for copying, comparing, filling, hex or spaced
 * formatting, and in-place sorting. sort drives a recursive quickSort that splits each range with
 * partition, using the last element as the pivot.
 */
package com.pd.sdk;

import org.bouncycastle.util.Pack;
import org.bouncycastle.util.encoders.Hex;

public final class IntArrayUtil {

    /**
     * Each element is followed by one space, so the result ends with a space; an empty array gives
     * an empty string.
     */
    public static String toSpacedString(int[] xs) {
        String s = "";
        for (int i = 0; i < xs.length; i++) {
            s += (xs[i] + " ");
        }
        return s;
    }

    public static int[] copyOf(int[] in) {
        int[] out = new int[in.length];
        System.arraycopy(in, 0, out, 0, in.length);
        return out;
    }

    public static boolean arrayEquals(int[] a, int[] b) {
        if (a.length != b.length) {
            return false;
        }
        boolean equal = true;
        // There is no early exit, so every pair is compared even after a mismatch.
        for (int i = a.length - 1; i >= 0; i--) {
            equal = equal & a[i] == b[i];
        }
        return equal;
    }

    public static void fill(int[] xs, int i) {
        for (int j = xs.length - 1; j >= 0; j--) {
            xs[j] = i;
        }
    }

    /**
     * Works on the inclusive range p..r and returns the pivot's final index, with all values not
     * above it to its left. Example: [3,1,2], pivot index 2, gives [1,2,3] and returns 1.
     */
    public static int partition(int[] xs, int p, int r, int pivotIdx) {
        int pivotValue = xs[pivotIdx];
        int tmp = xs[pivotIdx];
        xs[pivotIdx] = xs[r];
        xs[r] = tmp;

        int pivotDest = p;
        for (int i = p; i < r; i++) {
            int val = xs[i];
            if (val <= pivotValue) {
                tmp = xs[pivotDest];
                xs[pivotDest] = val;
                xs[i] = tmp;
                pivotDest += 1;
            }
        }
        tmp = xs[pivotDest];
        xs[pivotDest] = xs[r];
        xs[r] = tmp;

        return pivotDest;
    }

    public static void quickSort(int[] xs, int p, int r) {
        if (r > p) {
            int pivotIdx = r;
            int q = partition(xs, p, r, pivotIdx);

            quickSort(xs, p, q - 1);
            quickSort(xs, q + 1, r);
        }
    }

    public static void sort(int[] xs) {
        // For an empty array r is -1, so quickSort does nothing.
        quickSort(xs, 0, xs.length - 1);
    }

    /**
     * lo is inclusive and hi exclusive; hi below lo gives a negative length and makes array
     * creation throw.
     */
    public static int[] copyRange(int[] a, int lo, int hi) {
        int[] b = new int[hi - lo];
        System.arraycopy(a, lo, b, 0, b.length);
        return b;
    }

    public static String toEncodedString(int[] a) {
        // Each int becomes four big-endian bytes, so each element adds eight hex characters.
        return Hex.toHexString(Pack.intToBigEndian(a));
    }
}
