/*
 * Group operations on curve points kept in Jacobian form. The add and twice methods build a new
 * point with a fresh Z from field arithmetic, negate flips Y, and detach returns an affine copy
 * with no curve. The points built by add, twice and negate carry this point's compressed flag, and
 * add hands off to twice when both inputs are the same point.
 */
package com.pd.sdk;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Point on a prime-field curve in Jacobian coordinates: (X, Y, Z) stands for the affine point
 * (X/Z^2, Y/Z^3). Affine input has Z one.
 */
public class AffinePoint extends PrimeFieldPoint {

    public AffinePoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        this(curve, x, y, false);
    }

    /**
     * Both coordinates null stands for the point at infinity; only a mix of null and non-null is
     * rejected.
     */
    public AffinePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean compressed) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }

    /**
     * Takes the Z coordinates as given, with no null check; add and twice pass a one-element array
     * holding their Z3.
     */
    public AffinePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }

    @Override
    protected ECPoint detach() {
        // The copy holds the affine coordinates and no curve.
        return new AffinePoint(null, getAffineXCoord(), getAffineYCoord());
    }

    @Override
    public ECPoint add(ECPoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // This is an identity check only; an equal but distinct point reaches the H and R test
        // below instead.
        if (this == b) {
            return twice();
        }
        ECFieldElement X1 = x, Y1 = y, Z1 = zs[0];
        ECFieldElement X2 = b.getRawXCoord(), Y2 = b.getRawYCoord(), Z2 = b.getZCoord(0);
        ECFieldElement Z1Sq = Z1.square(), Z2Sq = Z2.square();
        // U and S put both points over a common denominator (U = X·Zother², S = Y·Zother³), so
        // equal U means equal affine x and equal S means equal affine y.
        ECFieldElement U1 = X1.multiply(Z2Sq), U2 = X2.multiply(Z1Sq);
        ECFieldElement S1 = Y1.multiply(Z2Sq).multiply(Z2), S2 = Y2.multiply(Z1Sq).multiply(Z1);
        ECFieldElement H = U2.subtract(U1), R = S2.subtract(S1);
        // Equal x: the same point is doubled, a negative gives infinity.
        if (H.isZero()) {
            return R.isZero() ? twice() : curve.getInfinity();
        }
        // G = H³ and V = U1·H² feed X3 = R² − G − 2V and Y3 = R·(V − X3) − S1·G.
        ECFieldElement HSq = H.square(), G = HSq.multiply(H), V = U1.multiply(HSq);
        ECFieldElement X3 = R.square().subtract(G).subtract(V.add(V));
        ECFieldElement Y3 = V.subtract(X3).multiply(R).subtract(S1.multiply(G));
        ECFieldElement Z3 = H.multiply(Z1).multiply(Z2);
        return new AffinePoint(curve, X3, Y3, new ECFieldElement[]{Z3}, compressed);
    }

    @Override
    public ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        ECFieldElement Y1 = y;
        // Y zero means a vertical tangent, so the doubled point is infinity.
        if (Y1.isZero()) {
            return curve.getInfinity();
        }
        ECFieldElement X1 = x, Z1 = zs[0];
        ECFieldElement Y1Sq = Y1.square();
        // S = 4·X·Y², M = 3·X² + a·Z⁴, T = 8·Y⁴.
        ECFieldElement S = X1.multiply(Y1Sq);
        S = S.add(S);
        S = S.add(S);
        ECFieldElement X1Sq = X1.square();
        ECFieldElement M = X1Sq.add(X1Sq).add(X1Sq).add(curve.getA().multiply(Z1.square().square()));
        ECFieldElement T = Y1Sq.square();
        T = T.add(T);
        T = T.add(T);
        T = T.add(T);
        ECFieldElement X3 = M.square().subtract(S.add(S));
        ECFieldElement Y3 = S.subtract(X3).multiply(M).subtract(T);
        // Z3 = 2·Y·Z, which is nonzero because Y was checked above.
        ECFieldElement Z3 = Y1.multiply(Z1);
        Z3 = Z3.add(Z3);
        return new AffinePoint(curve, X3, Y3, new ECFieldElement[]{Z3}, compressed);
    }

    @Override
    public ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Only Y changes sign; the negated point keeps X and shares the same Z array.
        return new AffinePoint(curve, x, y.negate(), zs, compressed);
    }
}
