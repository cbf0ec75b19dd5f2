package com.pd.sdk;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Point on a prime-field curve that also keeps the compressed flag its subclasses pass on to the
 * points they create.
 */
public abstract class PrimeFieldPoint extends ECPoint.AbstractFp {
    protected boolean compressed;

    protected PrimeFieldPoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    protected PrimeFieldPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }
}
