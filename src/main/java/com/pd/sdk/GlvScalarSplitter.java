/*
 * Splits a scalar k into two parts k1 and k2 using GLV type B lattice parameters. It also supplies
 * a point map that scales the x coordinate by the parameter beta. Beta is converted to a field
 * element once, in the constructor, and the same map is returned by every getPointMap call.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECPointMap;
import org.bouncycastle.math.ec.ScaleXPointMap;
import org.bouncycastle.math.ec.endo.GLVTypeBParameters;

public class GlvScalarSplitter implements ScalarSplitter {
    public final Curve curve;
    public final GLVTypeBParameters params;
    public final ECPointMap precomputed;

    public GlvScalarSplitter(Curve curve, GLVTypeBParameters params) {
        this.curve = curve;
        this.params = params;
        this.precomputed = new ScaleXPointMap(curve.toFieldElement(params.getBeta()));
    }
    
    @Override
    public boolean hasEfficientPointMap() {
        // The map multiplies x by one stored field element, so it is reported as efficient.
        return true;
    }
    
    @Override
    public ECPointMap getPointMap() {
        return precomputed;
    }

    // Splits the scalar into two parts using the endomorphism's lattice basis.
    @Override
    public BigInteger[] splitScalar(BigInteger k) {
        int bits = params.getBits();
        // c1 and c2 are k*g1 and k*g2 divided by 2^bits and rounded to the nearest integer.
        BigInteger c1 = roundedShiftMultiply(k, params.getG1(), bits);
        BigInteger c2 = roundedShiftMultiply(k, params.getG2(), bits);

        // Subtracts the lattice point c1*v1 + c2*v2 from the vector (k, 0). k1 is the first
        // coordinate, and k2 is 0 minus the second coordinate sum.
        BigInteger k1 = k.subtract(c1.multiply(params.getV1A()).add(c2.multiply(params.getV2A())));
        BigInteger k2 = (c1.multiply(params.getV1B()).add(c2.multiply(params.getV2B()))).negate();

        return new BigInteger[] { k1, k2 };
    }

    public BigInteger roundedShiftMultiply(BigInteger a, BigInteger b, int s) {
        // Rounds a*|b|/2^s to the nearest integer, with halves going up, then reapplies b's sign.
        // For example, a=5, b=3, s=2 gives 15; bit 1 is set, 15>>2 is 3, and adding one gives 4,
        // since 15/4 is 3.75. s must be at least 1, because testBit(-1) throws
        // ArithmeticException.
        boolean isNegative = b.signum() < 0;
        BigInteger product = a.multiply(b.abs());
        boolean roundUp = product.testBit(s - 1);
        BigInteger result = product.shiftRight(s);
        if (roundUp) {
            result = result.add(ECConstants.ONE);
        }

        return isNegative ? result.negate() : result;
    }
}
