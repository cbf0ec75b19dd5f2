package com.pd.sdk;

import java.math.BigInteger;

/**
 * Point multiplier that delegates to {@link EcAlgorithms}.
 */
public class PointMultiplier extends AbstractPointMultiplier
{
    /*
     * @param p The point to multiply.
     * @param k The multiplier.
     * @return The result of the point multiplication <code>kP</code>.
     */
    @Override
    public EcPoint multiply(EcPoint p, BigInteger k)
    {
        // Every product kP goes through the reference algorithm, and nothing is kept between
        // calls.
        return EcAlgorithms.referenceMultiply(p, k);
    }
}
