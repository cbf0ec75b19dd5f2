/*
 * Implements point addition and doubling for points whose x, y and single z coordinate are
 * FieldHolder values, using SecP224R1Field arithmetic on 7-word int arrays. add weights each
 * point's x and y by the other's z, forms the differences H and R, and builds the sum from them,
 * handing off to twice when the inputs turn out equal. threeTimes and twicePlus are composed from
 * twice and add. The general cases return a new ProjectivePoint2 on the same curve that carries
 * this point's compression flag.
 */
package com.pd.sdk;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.custom.sec.SecP224R1Field;
import org.bouncycastle.math.raw.Nat224;
import org.bouncycastle.math.raw.Nat;

public class ProjectivePoint2 extends PrimeFieldPoint {

    @Override
    public ECPoint add(ECPoint point) {
        // Identity operands return the other point, and the same object skips straight to twice
        // instead of running the general formula.
        if (isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return this;
        }
        if (this == point) {
            return twice();
        }
        ECCurve curve = getCurve();
        // Both points must carry FieldHolder coordinates; the casts throw ClassCastException
        // otherwise.
        FieldHolder x1 = (FieldHolder) this.x;
        FieldHolder y1 = (FieldHolder) this.y;
        FieldHolder x2 = (FieldHolder) point.getRawXCoord();
        FieldHolder y2 = (FieldHolder) point.getRawYCoord();
        FieldHolder z1 = (FieldHolder) this.zs[0];
        FieldHolder z2 = (FieldHolder) point.getZCoord(0);
        // Scratch arrays are reused from step to step: n1 is double width for the unreduced
        // product built later, and each array is overwritten only after its earlier value has been
        // consumed.
        int[] n1 = Nat224.createExt();
        int[] n2 = Nat224.create();
        int[] n3 = Nat224.create();
        int[] n4 = Nat224.create();
        boolean Z1IsOne = z1.isOne();
        int[] U2, S2;
        // With z1 equal to one, U2 = x2 and S2 = y2 need no multiplication; otherwise U2 = x2·z1²
        // and S2 = y2·z1³, and S2 overwrites n3 only after z1² has fed U2.
        if (Z1IsOne) {
            U2 = x2.value;
            S2 = y2.value;
        } else {
            SecP224R1Field.square(z1.value, n3);
            U2 = n2;
            SecP224R1Field.multiply(n3, x2.value, U2);
            S2 = n3;
            SecP224R1Field.multiply(n3, z1.value, S2);
            SecP224R1Field.multiply(S2, y2.value, S2);
        }
        boolean Z2IsOne = z2.isOne();
        int[] U1, S1;
        // Mirror step for the other point: U1 = x1·z2² and S1 = y1·z2³, or x1 and y1 as they are
        // when z2 is one.
        if (Z2IsOne) {
            U1 = x1.value;
            S1 = y1.value;
        } else {
            SecP224R1Field.square(z2.value, n4);
            U1 = n1;
            SecP224R1Field.multiply(n4, x1.value, U1);
            S1 = n4;
            SecP224R1Field.multiply(n4, z2.value, S1);
            SecP224R1Field.multiply(S1, y1.value, S1);
        }
        int[] H = Nat224.create();
        SecP224R1Field.subtract(U1, U2, H);
        // R reuses n2, which may hold U2; U2 is no longer needed once H exists.
        int[] R = n2;
        SecP224R1Field.subtract(S1, S2, R);
        // Zero H means equal affine x: if R is also zero the points are equal, so it doubles;
        // otherwise they are negatives, as with P plus −P, and the sum is the identity.
        if (Nat224.isZero(H)) {
            if (Nat224.isZero(R))
                return this.twice();
            return curve.getInfinity();
        }
        // HSquared reuses n3, whose S2 was consumed by R, and V then overwrites it in place with
        // U1·H².
        int[] HSquared = n3;
        SecP224R1Field.square(H, HSquared);
        int[] G = Nat224.create();
        SecP224R1Field.multiply(HSquared, H, G);
        int[] V = HSquared;
        SecP224R1Field.multiply(HSquared, U1, V);
        // G is negated so n1 can take the wide product −S1·H³; V had to be formed first because,
        // when z2 is not one, U1 lives in n1.
        SecP224R1Field.negate(G, G);
        Nat224.mul(S1, G, n1);
        // Adding V twice onto G gives 2V − H³, and reduce32 folds the carry word back into the
        // field.
        SecP224R1Field.reduce32(Nat224.addBothTo(V, V, G), G);
        FieldHolder x3h = new FieldHolder(n4);
        // x3 = R² − (2V − H³) = R² + H³ − 2V.
        SecP224R1Field.square(R, x3h.value);
        SecP224R1Field.subtract(x3h.value, G, x3h.value);
        FieldHolder y3h = new FieldHolder(G);
        // y3 = R·(V − x3) − S1·H³, with the product added onto the wide n1 and reduced once.
        SecP224R1Field.subtract(V, x3h.value, y3h.value);
        SecP224R1Field.multiplyAddToExt(y3h.value, R, n1);
        SecP224R1Field.reduce(n1, y3h.value);
        // z3 = H·z1·z2, skipping each factor that is one.
        FieldHolder z3h = new FieldHolder(H);
        if (!Z1IsOne) {
            SecP224R1Field.multiply(z3h.value, z1.value, z3h.value);
        }
        if (!Z2IsOne) {
            SecP224R1Field.multiply(z3h.value, z2.value, z3h.value);
        }
        ECFieldElement[] zs = new ECFieldElement[]{z3h};
        return new ProjectivePoint2(curve, x3h, y3h, zs, this.compressed);
    }

    @Override
    public ECPoint detach() {
        // Drops the curve and z coordinate, keeping only the values getXCoord and getYCoord
        // return.
        return new ProjectivePoint2(null, this.getXCoord(), this.getYCoord());
    }

    @Override
    public ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Only y changes sign; x and the z coordinates are shared with this point.
        return new ProjectivePoint2(this.curve, this.x, this.y.negate(), this.zs, this.compressed);
    }

    @Override
    public ECPoint threeTimes() {
        // A point with zero y doubles to the identity, so three times it is the point itself.
        if (this.isInfinity() || this.y.isZero()) {
            return this;
        }
        return twice().add(this);
    }

    @Override
    public ECPoint twice() {
        if (this.isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        FieldHolder y1 = (FieldHolder) this.y;
        // Zero y means a vertical tangent, so doubling gives the identity.
        if (y1.isZero()) {
            return curve.getInfinity();
        }
        FieldHolder x1 = (FieldHolder) this.x;
        FieldHolder z1 = (FieldHolder) this.zs[0];
        // Y1Squared is scratch whatever its name says: it first holds x1 − Z1², later 8·y1⁴.
        int[] Y1Squared = Nat224.create();
        int[] T5 = Nat224.create();
        int[] T6 = Nat224.create();
        // T6 = y1², then T4 = y1⁴.
        SecP224R1Field.square(y1.value, T6);
        int[] T4 = Nat224.create();
        SecP224R1Field.square(T6, T4);
        boolean Z1IsOne = z1.isOne();
        // When z1 is one its square is one too, so z1's own value stands in for z1².
        int[] Z1Squared = z1.value;
        if (!Z1IsOne) {
            SecP224R1Field.square(z1.value, T5);
            Z1Squared = T5;
        }
        // T5 becomes 3·(x1 − Z1²)(x1 + Z1²) = 3·(x1² − Z1⁴), the slope term M, which equals 3x² +
        // a·Z⁴ only when the curve coefficient a is −3.
        SecP224R1Field.subtract(x1.value, Z1Squared, Y1Squared);
        SecP224R1Field.add(x1.value, Z1Squared, T5);
        SecP224R1Field.multiply(T5, Y1Squared, T5);
        SecP224R1Field.reduce32(Nat224.addBothTo(T5, T5, T5), T5);
        // T6 = 4·x1·y1² by a 2-bit shift over the 7 words of a 224-bit value, and T4 shifted by 3
        // bits into Y1Squared gives 8·y1⁴.
        SecP224R1Field.multiply(T6, x1.value, T6);
        SecP224R1Field.reduce32(Nat.shiftUpBits(7, T6, 2, 0), T6);
        SecP224R1Field.reduce32(Nat.shiftUpBits(7, T4, 3, 0, Y1Squared), Y1Squared);
        FieldHolder x3 = new FieldHolder(T4);
        // x3 = M² − 2·S, where S = 4·x1·y1² sits in T6.
        SecP224R1Field.square(T5, x3.value);
        SecP224R1Field.subtract(x3.value, T6, x3.value);
        SecP224R1Field.subtract(x3.value, T6, x3.value);
        FieldHolder y3 = new FieldHolder(T6);
        // y3 = M·(S − x3) − 8·y1⁴.
        SecP224R1Field.subtract(T6, x3.value, y3.value);
        SecP224R1Field.multiply(y3.value, T5, y3.value);
        SecP224R1Field.subtract(y3.value, Y1Squared, y3.value);
        FieldHolder z3 = new FieldHolder(T5);
        // z3 = 2·y1·z1, with the z1 factor skipped when it is one.
        SecP224R1Field.twice(y1.value, z3.value);
        if (!Z1IsOne) {
            SecP224R1Field.multiply(z3.value, z1.value, z3.value);
        }
        return new ProjectivePoint2(curve, x3, y3, new ECFieldElement[]{z3}, this.compressed);
    }

    @Override
    public ECPoint twicePlus(ECPoint point) {
        // The same object needs 3P, handled by threeTimes; identity operands reduce 2P + Q to Q or
        // to 2P.
        if (this == point) {
            return threeTimes();
        }
        if (this.isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return twice();
        }
        // Zero y makes 2P the identity, so the result is just point.
        if (this.y.isZero()) {
            return point;
        }
        return twice().add(point);
    }

    public ProjectivePoint2(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        this(curve, x, y, false);
    }

    public ProjectivePoint2(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean compressed) {
        super(curve, x, y);
        // Both null is allowed and stands for the identity; exactly one null is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }

    /**
     * This form sets the z coordinates and performs no null check.
     */
    public ProjectivePoint2(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }
}
