package com.pd.sdk;

import java.math.BigInteger;

public class MontgomeryPointMultiplier extends AbstractPointMultiplier {
    /**
     * Right-to-left ladder: after bit i, v[0] holds (k mod 2^(i+1))·p. For example, k = 3 gives p,
     * then 3p.
     */
    @Override
    public EcPoint multiply(EcPoint p, BigInteger k) {
        EcPoint[] v = new EcPoint[]{p.getCurve().getInfinity(), p};
        int n = k.bitLength();

        for(int i = 0; i < n; ++i) {
            int b = k.testBit(i) ? 1 : 0;
            int bp = 1 - b;
            v[bp] = v[bp].twicePlus(v[b]);
        }

        return v[0];
    }
}
