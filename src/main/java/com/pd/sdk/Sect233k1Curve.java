/*
 * Defines a binary-field Koblitz curve of degree 233 with coefficients a = 0 and b = 1 and
 * cofactor 4. It builds field elements as Sect233k1FieldElement and points as ProjectivePoint, and
 * multiplies with Bouncy Castle's WTauNafMultiplier. createLookupTable packs the affine
 * coordinates of a run of points into one long array. The returned table's lookup reads every
 * entry whatever index is asked for.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.WTauNafMultiplier;
import org.bouncycastle.math.raw.Nat256;
import org.bouncycastle.util.encoders.Hex;


public class Sect233k1Curve extends Curve.ECCurveConfig
{
    /**
     * Shared point with null coordinates, returned by getInfinity.
     */
    public ProjectivePoint infinity = new ProjectivePoint(this, null, null);
    public static final int COFACTOR_ORDER = 0x04;

    public Sect233k1Curve() {
        super(233, 74, 0, 0);

        this.a = fromBigInteger(BigInteger.valueOf(0));
        b = fromBigInteger(BigInteger.valueOf(1));
        // Parsed from hex as an unsigned big-endian value.
        order = new BigInteger(1, Hex.decode("8000000000000000000000000000069D5BB915BCD46EFB1AD5F173ABDF"));
        cofactor = BigInteger.valueOf(4);

        coord = 6;
    }

    @Override
    public int getFieldSize() {
        return 233;
    }

    public int getCoefficientA() {
        return 0;
    }

    public int getCoefficientB() {
        return 1;
    }

    public boolean isKoblitzSupported() {
        return true;
    }

    @Override
    public boolean isValidCofactor(int candidateCofactor) {
        // Accepts only a cofactor of exactly 4.
        return candidateCofactor == COFACTOR_ORDER;
    }

    @Override
    public boolean supportsCofactors() {
        return true;
    }

    public int getK() {
        return 74;
    }

    public int getFieldDimension() {
        return 233;
    }

    @Override
    public Curve newCurve() {
        return new Sect233k1Curve();
    }

    @Override
    public ECMultiplier newCoordinateFactory() {
        return new WTauNafMultiplier();
    }

    @Override
    public ECPoint createPoint(ECFieldElement value, ECFieldElement y, boolean isPreview) {
        return new ProjectivePoint(this, value, y, isPreview);
    }

    @Override
    public ECPoint createProjectivePoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] projective, boolean isPreview) {
        return new ProjectivePoint(this, x, y, projective, isPreview);
    }

    @Override
    public ECFieldElement fromBigInteger(BigInteger bigInteger) {
        return new Sect233k1FieldElement(bigInteger);
    }

    /**
     * Takes points array[i] through array[i+l-1]. Each point stores x then y, four longs each, so
     * point j fills table[8j] through table[8j+7].
     */
    @Override
    public BatchTable createLookupTable(ECPoint[] array, int i, final int l) {
        int FE_INTS = 4;
        long[] table = new long[l * FE_INTS * 2];
        int pos = 0;
        for (int j = 0; j < l; ++j) {
            ECPoint p = array[i + j];
            Nat256.copy64(((Sect233k1FieldElement) p.getAffineXCoord()).x, 0, table, pos);
            pos += FE_INTS;
            Nat256.copy64(((Sect233k1FieldElement) p.getAffineYCoord()).x, 0, table, pos);
            pos += FE_INTS;
        }

        return new BatchTable() {
            @Override
            public ECPoint get(int s) {
                long[] x = Nat256.create64();
                long[] y = Nat256.create64();
                int pos = 0;

                for (int j = 0; j < l; ++j) {
                    // Computed in int, then widened. With j == s, (0 - 1) >> 31 is -1, all ones,
                    // and that entry is XORed in. Otherwise it is 0. For example, with l = 3 and s
                    // = 1, only j = 1 contributes, yet all three entries are read.
                    long MASK = (((j ^ s) - 1) >> 31);
                    for (int h = 0; h < 4; ++h) {
                        long xv = x[h];
                        x[h] = xv ^ (table[pos + h] & MASK);
                        long yv = y[h];
                        y[h] = yv ^ (table[pos + 4 + h] & MASK);
                    }
                    pos += (FE_INTS * 2);
                }

                Sect233k1FieldElement x_R = new Sect233k1FieldElement(x);
                Sect233k1FieldElement y_R = new Sect233k1FieldElement(y);

                // An s outside 0 to l-1 matches no entry, so x and y stay all zero.
                return createPoint(x_R, y_R, false);
            }

            @Override
            public int getSize() {
                return l;
            }
        };
    }

    @Override
    public ECPoint getInfinity() {
        return infinity;
    }
}
