/*
 * Point arithmetic for an elliptic curve over a binary field, y² + xy = x³ + ax² + b. The stored y
 * is not the curve's y: getYCoord recovers it as (stored y + x)·x / z. add, twice and twicePlus
 * keep one z coordinate, and field addition doubles as subtraction. The point (0, √b) is its own
 * negative and keeps its plain y. The results of add, twice and twicePlus become that point
 * whenever their computed x is zero.
 */
package com.pd.sdk;

import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class ProjectivePoint extends BinaryFieldPoint {
    /**
     * Defaults the compression flag to false.
     */
    public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        this(curve, x, y, false);
    }

    @Override
    public ECPoint add(ECPoint other) {
        if (this.isInfinity()) {
            return other;
        } else if (other.isInfinity()) {
            return this;
        } else {
            ECCurve curve = this.getCurve();
            ECFieldElement x1 = this.x;
            ECFieldElement x2 = other.getRawXCoord();
            if (x1.isZero()) {
                // This point is (0, √b). Two such points cancel to infinity; otherwise the sum is
                // redone from the other side, so that side's zero-x2 branch handles this point.
                return x2.isZero() ? curve.getInfinity() : other.add(this);
            } else {
                ECFieldElement y1 = this.y;
                ECFieldElement z1 = this.zs[0];
                ECFieldElement y2 = other.getRawYCoord();
                ECFieldElement z2 = other.getZCoord(0);
                boolean z1IsOne = z1.isOne();
                // Cross-multiplying by the other point's z puts both points over the denominator
                // z1·z2; a z of one skips the multiplication.
                ECFieldElement u2;
                ECFieldElement s2;
                if (!z1IsOne) {
                    u2 = x2.multiply(z1);
                    s2 = y2.multiply(z1);
                } else {
                    u2 = x2;
                    s2 = y2;
                }

                boolean z2IsOne = z2.isOne();
                ECFieldElement s1;
                if (!z2IsOne) {
                    x1 = x1.multiply(z2);
                    s1 = y1.multiply(z2);
                } else {
                    s1 = y1;
                }

                ECFieldElement u = s1.add(s2);
                ECFieldElement v = x1.add(u2);
                // Equal scaled x means Q = ±P. If the stored y values match as well, the sum is P
                // + P; otherwise it is P + (−P), which is infinity.
                if (v.isZero()) {
                    return u.isZero() ? this.twice() : curve.getInfinity();
                } else {
                    ECFieldElement x3;
                    ECFieldElement z3;
                    ECFieldElement y3;
                    // The other point is (0, √b), so the sum is done in affine form. The slope is
                    // s = (py + y2)/px, then x3 = s² + s + px + a and y3 = s(px + x3) + x3 + py.
                    // The stored y becomes y3/x3 + x3, with z = 1.
                    if (x2.isZero()) {
                        ECPoint p = this.normalize();
                        ECFieldElement px = p.getXCoord();
                        ECFieldElement py = p.getYCoord();
                        ECFieldElement s = py.add(y2).divide(px);
                        x3 = s.square().add(s).add(px).add(curve.getA());
                        // A zero x3 means the sum is (0, √b), which keeps its plain y.
                        if (x3.isZero()) {
                            return new ProjectivePoint(curve, x3, curve.getB().sqrt(), this.compressed);
                        }

                        y3 = s.multiply(px.add(x3)).add(x3).add(py).divide(x3).add(x3);
                        z3 = curve.fromBigInteger(ECConstants.ONE);
                    } else {
                        // General case: x3 = (U·x1)(U·u2) and z3 = U·V²·z2·z1. The stored y3 =
                        // (U·u2 + V²)² + U·V²·z2·(y1 + z1), where squarePlusProduct computes a² +
                        // b·c. Any z of one is left out.
                        ECFieldElement vSquared = v.square();
                        ECFieldElement uX1 = u.multiply(x1);
                        ECFieldElement uU2 = u.multiply(u2);
                        x3 = uX1.multiply(uU2);
                        if (x3.isZero()) {
                            return new ProjectivePoint(curve, x3, curve.getB().sqrt(), this.compressed);
                        }

                        ECFieldElement uvSquared = u.multiply(vSquared);
                        if (!z2IsOne) {
                            uvSquared = uvSquared.multiply(z2);
                        }

                        y3 = uU2.add(vSquared).squarePlusProduct(uvSquared, y1.add(z1));
                        z3 = !z1IsOne ? uvSquared.multiply(z1) : uvSquared;
                    }

                    return new ProjectivePoint(curve, x3, y3, new ECFieldElement[]{z3}, this.compressed);
                }
            }
        }
    }

    @Override
    public ECPoint detach() {
        // Makes a copy with a null curve from the affine coordinates; the three-argument
        // constructor leaves it uncompressed.
        return new ProjectivePoint((ECCurve)null, this.getAffineXCoord(), this.getAffineYCoord());
    }


    @Override
    public boolean getCompressionYTilde() {
        ECFieldElement x = this.getRawXCoord();
        if (x.isZero()) {
            return false;
        } else {
            return this.getRawYCoord().testBitZero() != x.testBitZero();
        }
    }

    @Override
    public ECFieldElement getYCoord() {
        ECFieldElement x = this.x;
        ECFieldElement y = this.y;
        // Uses y = (stored y + x)·x / z and skips the division when z is one. Infinity or a zero x
        // returns the stored y unchanged, because (0, √b) keeps its plain y.
        if (!this.isInfinity() && !x.isZero()) {
            ECFieldElement v = y.add(x).multiply(x);
            ECFieldElement zs0 = this.zs[0];
            return (ECFieldElement)(zs0.isOne() ? v : v.divide(zs0));
        } else {
            return y;
        }
    }


    @Override
    public ECPoint negate() {
        if (this.isInfinity()) {
            return this;
        } else {
            ECFieldElement v = this.x;
            // (0, √b) is its own negative.
            if (v.isZero()) {
                return this;
            } else {
                ECFieldElement y = this.y;
                ECFieldElement zs0 = this.zs[0];
                // Negation only adds z to the stored y; x and z are kept.
                return new ProjectivePoint(this.curve, v, y.add(zs0), new ECFieldElement[]{zs0}, this.compressed);
            }
        }
    }

    @Override
    public ECPoint twice() {
        if (this.isInfinity()) {
            return this;
        } else {
            ECCurve curve = this.getCurve();
            ECFieldElement x1 = this.x;
            // Twice (0, √b) is infinity, because that point is its own negative.
            if (x1.isZero()) {
                return curve.getInfinity();
            } else {
                ECFieldElement y1 = this.y;
                ECFieldElement z1 = this.zs[0];
                boolean z1IsOne = z1.isOne();
                ECFieldElement y1z1;
                if (z1IsOne) {
                    y1z1 = y1;
                } else {
                    y1z1 = y1.multiply(z1);
                }

                ECFieldElement z1Sq;
                if (z1IsOne) {
                    z1Sq = z1;
                } else {
                    z1Sq = z1.square();
                }

                ECFieldElement a = curve.getA();
                ECFieldElement aZ1Sq = !z1IsOne ? a.multiply(z1Sq) : a;
                // T = y1² + y1·z1 + a·z1². A zero T means the double is (0, √b), since x3 = T²
                // would be zero.
                ECFieldElement t = y1.square().add(y1z1).add(aZ1Sq);
                if (t.isZero()) {
                    return new ProjectivePoint(curve, t, curve.getB().sqrt(), this.compressed);
                }

                // Next come x3 = T², z3 = T·z1² and stored y3 = (x1·z1)² + T·y1·z1 + x3 + z3; a z1
                // of one drops every z1 factor.
                ECFieldElement x3 = t.square();
                ECFieldElement z3;
                if (z1IsOne) {
                    z3 = t;
                } else {
                    z3 = t.multiply(z1Sq);
                }

                ECFieldElement y3 = (!z1IsOne ? x1.multiply(z1) : x1).squarePlusProduct(t, y1z1).add(x3).add(z3);
                return new ProjectivePoint(curve, x3, y3, new ECFieldElement[]{z3}, this.compressed);
            }
        }
    }

    @Override
    public ECPoint twicePlus(ECPoint other) {
        if (this.isInfinity()) {
            return other;
        } else if (other.isInfinity()) {
            return this.twice();
        } else {
            ECCurve curve = this.getCurve();
            ECFieldElement X1 = this.x;
            // A zero X1 makes 2P infinity, so 2P + Q is just Q.
            if (X1.isZero()) {
                return other;
            } else {
                ECFieldElement X2 = other.getRawXCoord();
                ECFieldElement Z2 = other.getZCoord(0);
                // The one-step formula needs Q with a nonzero x and a z of one; any other Q falls
                // back to twice().add(other).
                if (!X2.isZero() && Z2.isOne()) {
                    ECFieldElement Y1 = this.y;
                    ECFieldElement Z1 = this.zs[0];
                    ECFieldElement Y2 = other.getRawYCoord();
                    ECFieldElement X1Sq = X1.square();
                    ECFieldElement Y1Sq = Y1.square();
                    ECFieldElement Z1Sq = Z1.square();
                    ECFieldElement Y1Z1 = Y1.multiply(Z1);
                    // T is the same term twice uses. A = ((a + Y2 + 1)·Z1² + Y1²)·T + X1²·Z1²,
                    // computed via multiplyPlusProduct, and B = (X2·Z1² + T)².
                    ECFieldElement T = curve.getA().multiply(Z1Sq).add(Y1Sq).add(Y1Z1);
                    ECFieldElement Y2plus1 = Y2.addOne();
                    ECFieldElement A = curve.getA().add(Y2plus1).multiply(Z1Sq).add(Y1Sq).multiplyPlusProduct(T, X1Sq, Z1Sq);
                    ECFieldElement X2Z1Sq = X2.multiply(Z1Sq);
                    ECFieldElement B = X2Z1Sq.add(T).square();
                    // A zero B means 2P and Q share x. If A is also zero, 2P = Q and the result is
                    // 2Q; otherwise they cancel to infinity.
                    if (B.isZero()) {
                        if (A.isZero()) {
                            return other.twice();
                        } else {
                            return curve.getInfinity();
                        }
                    } else if (A.isZero()) {
                        return new ProjectivePoint(curve, A, curve.getB().sqrt(), this.compressed);
                    } else {
                        // X3 = A²·X2·Z1², Z3 = A·B·Z1², and Y3 = (A + B)²·T + (Y2 + 1)·Z3.
                        ECFieldElement X3 = A.square().multiply(X2Z1Sq);
                        ECFieldElement Z3 = A.multiply(B).multiply(Z1Sq);
                        ECFieldElement Y3 = A.add(B).square().multiplyPlusProduct(T, Y2plus1, Z3);
                        return new ProjectivePoint(curve, X3, Y3, new ECFieldElement[]{Z3}, this.compressed);
                    }
                } else {
                    return this.twice().add(other);
                }
            }
        }
    }

    public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean compressed) {
        super(curve, x, y);
        // Both null passes this check; only exactly one null throws.
        if (x == null != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        } else {
            this.compressed = compressed;
        }
    }

    /**
     * Takes the z array as given, with no null check.
     */
    public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }
}
