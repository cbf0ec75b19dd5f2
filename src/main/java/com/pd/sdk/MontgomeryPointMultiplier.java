/*
 * Computes k·p by scanning the bits of k from the lowest. Each bit b sets v[1-b] to twice itself
 * plus v[b], so v[0] ends holding k·p.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;

public class MontgomeryPointMultiplier implements ECMultiplier {
    @Override
    public ECPoint multiply(ECPoint p, BigInteger k) {
        ECPoint[] v = new ECPoint[]{p.getCurve().getInfinity(), p};
        int n = k.bitLength();

        for(int i = 0; i < n; ++i) {
            int b = k.testBit(i) ? 1 : 0;
            int bp = 1 - b;
            v[bp] = v[bp].twicePlus(v[b]);
        }

        return v[0];
    }
}
