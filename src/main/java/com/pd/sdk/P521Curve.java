/*
 * Defines a prime-field curve from fixed hex parameters, whose points are AffinePoint and whose
 * elements are FieldElement, with a coordinate tag of 2. The constructor fills the base class's a,
 * b, order and cofactor fields, while createRawPoint, createRawPointWithZs and fromBigInteger are
 * the factories that build points and elements. createBatchTable packs the affine coordinates of a
 * run of points into one flat int array and returns a view whose get picks an entry by reading
 * every entry.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.util.encoders.Hex;


public class P521Curve extends Curve.CurveBaseImpl {

    public static final BigInteger ORDER = new BigInteger(1, Hex.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));
    public static final int COORDS_PROJECTIVE = 2;
    /**
     * Point with null x and y used as the identity; getInfinity returns this one shared instance,
     * created after the base constructor runs but before the constructor body.
     */
    public AffinePoint infinity = new AffinePoint(this, null, null);

    public P521Curve() {
        // The ORDER constant passed here is what getFieldSize measures; the separate order field
        // set below is what getOrder returns.
        super(ORDER);
        super.a = fromBigInteger(new BigInteger(1, Hex.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC")));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("0051953EB9618E1C9A1F929A21A0B68540EEA2DA725B99B315F3B8B489918EF109E156193951EC7E937B1652C0BD3BB1BF073573DF883D2C34F1EF451FD46B503F00")));
        this.order = new BigInteger(1, Hex.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFA51868783BF2F966B7FCC0148F709A5D03BB5C9B8899C47AEBB6FB71E91386409"));
        this.cofactor = BigInteger.valueOf(1);
        this.coord = COORDS_PROJECTIVE;
    }

    @Override
    public Curve createCurve() {
        // Builds a fresh instance through the constructor rather than copying this one's fields.
        return new P521Curve();
    }

    @Override
    public BatchTable createBatchTable(ECPoint[] ecPoints, final int off, final int count) {
        // Each point takes 34 ints, its 17-word x followed by its 17-word y, so entry i starts at
        // i·34; for count 3 the array holds 102 ints, and every point must carry FieldElement
        // coordinates or the casts throw ClassCastException.
        int[] tempTable = new int[count * 17 * 2];
        int tempOff = 0;
        for (int i = 0; i < count; i++) {
            ECPoint point = ecPoints[off + i];
            Nat.copy(17, ((FieldElement) point.getAffineXCoord()).value, 0, tempTable, tempOff);
            tempOff += 17;
            Nat.copy(17, ((FieldElement) point.getAffineYCoord()).value, 0, tempTable, tempOff);
            tempOff += 17;
        }
        final int[] table = tempTable;
        BatchTable batchTable = new BatchTable() {
            @Override
            public int getSize() {
                return count;
            }

            @Override
            public ECPoint get(int index) {
                // Both buffers start at zero and every entry is read on each call, so only the
                // entry whose mask is all ones leaves its words behind; an index outside 0 to
                // count−1 matches nothing and yields zero coordinates.
                int[] tempX = Nat.create(17);
                int[] tempY = Nat.create(17);
                int _off = 0;
                for (int i = 0; i < count; i++) {
                    // constant-time selection: mask is all ones only when i == index
                    int mask = ((i ^ index) - 1) >> 31;
                    for (int j = 0; j < 17; j++) {
                        tempX[j] ^= table[_off + j] & mask;
                        tempY[j] ^= table[_off + 17 + j] & mask;
                    }
                    _off += 17 * 2;
                }
                return createRawPoint(new FieldElement(tempX), new FieldElement(tempY), false);
            }
        };
        return batchTable;
    }

    @Override
    public ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, boolean withCompression) {
        return new AffinePoint(this, x, y, withCompression);
    }

    @Override
    public ECPoint createRawPointWithZs(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean withCompression) {
        return new AffinePoint(this, x, y, zs, withCompression);
    }

    @Override
    public ECFieldElement fromBigInteger(BigInteger bigInteger) {
        return new FieldElement(bigInteger);
    }

    @Override
    public ECPoint getInfinity() {
        return infinity;
    }

    @Override
    public int getFieldSize() {
        // Measures the ORDER constant, not the order field that getOrder returns.
        return ORDER.bitLength();
    }

    @Override
    public boolean supportsCoordinateSystem(int i) {
        // Only the value 2, which the constructor stores in coord, is reported as supported.
        return i == COORDS_PROJECTIVE;
    }

    public BigInteger getOrder() {
        return this.order;
    }
}
