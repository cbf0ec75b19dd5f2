package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.endo.ECEndomorphism;

/**
 * Adds scalar splitting to the ScalarMapping contract.
 */
public interface ScalarSplitter extends ECEndomorphism
{
    /**
     * Splits the given scalar into several parts.
     * @param k the scalar to split.
     * @return the split parts.
     */
    public BigInteger[] splitScalar(BigInteger k);
}
