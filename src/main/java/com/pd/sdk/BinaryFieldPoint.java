package com.pd.sdk;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Point on a binary-field curve that also keeps the compressed flag its subclasses pass on to the
 * points they create.
 */
public abstract class BinaryFieldPoint extends ECPoint.AbstractF2m {
    protected boolean compressed;

    protected BinaryFieldPoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    protected BinaryFieldPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }
}
