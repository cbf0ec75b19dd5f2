package com.pd.sdk;

/**
 * x and y are read as two 8-word halves at offsets 0 and 8. zz is written at offsets 0 through 24.
 */
public abstract class Curve256Field
{
    public static void multiply(int[] x, int[] y, int[] zz)
    {
        Uint256.add(x, y, zz);
        Uint256.addAt(x, 8, y, 8, zz, 16);
        // i3 collects carries across the halves and is stored at word 24 at the end.
        int i3 = Uint256.addOffset(zz, 8, zz, 16);
        // The inner addTo runs first, as an argument, and its carry plus i3 seeds the outer call.
        i3 += Uint256.addTo(zz, 24, zz, 16, i3 + Uint256.addTo(zz, 0, zz, 8, 0));

        int[] dx = Uint256.create();
        int[] dy = Uint256.create();

        // Comparing the two results makes flag true when exactly one is true. flag then picks
        // adding or subtracting the cross term.
        boolean flag = Uint256.mulShifted(x, 8, x, 0, dx, 0)
                != Uint256.mulShifted(y, 8, y, 0, dy, 0);

        int[] product = Uint256.createTemp();
        Uint256.add(dx, dy, product);
        i3 += flag
                ? IntArrays.addShifted(16, product, 0, zz, 8)
                : IntArrays.subShifted(16, product, 0, zz, 8);

        IntArrays.store(32, i3, zz, 24);
    }

    public static void square(int[] x, int[] zz)
    {
        Uint256.squareRaw(x, zz);
        Uint256.squareAdd(x, 8, zz, 16);
        int i3 = Uint256.addOffset(zz, 8, zz, 16);
        i3 += Uint256.addTo(zz, 24, zz, 16, i3 + Uint256.addTo(zz, 0, zz, 8, 0));

        int[] dx = Uint256.create();
        Uint256.mulShifted(x, 8, x, 0, dx, 0);

        int[] product = Uint256.createTemp();
        Uint256.squareRaw(dx, product);
        // Unlike multiply, the cross term is always subtracted.
        int i13 = i3 + IntArrays.subShifted(16, product, 0, zz, 8);

        IntArrays.store(32, i13, zz, 24);
    }
}
