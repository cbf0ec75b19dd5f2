package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Point multiplier that delegates to {@link EcAlgorithms}.
 */
public class PointMultiplier implements ECMultiplier
{
    /*
     * @param p The point to multiply.
     * @param k The multiplier.
     * @return The result of the point multiplication <code>kP</code>.
     */
    @Override
    public ECPoint multiply(ECPoint p, BigInteger k)
    {
        // Every product kP goes through the reference algorithm, and nothing is kept between
        // calls.
        return ECAlgorithms.referenceMultiply(p, k);
    }
}
