package com.pd.sdk;

import org.bouncycastle.math.ec.ECFieldElement;

/**
 * Element of a binary field that can also compute this*b + x*y in one call.
 */
public abstract class BinaryFieldElement extends ECFieldElement.AbstractF2m {

    /**
     * Computes this*b + x*y; subclasses may accumulate both products before a single reduction.
     */
    public ECFieldElement multiplyPlusProductReduced(ECFieldElement b, ECFieldElement x, ECFieldElement y) {
        return multiply(b).add(x.multiply(y));
    }
}
