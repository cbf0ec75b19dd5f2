package com.pd.sdk;

import org.bouncycastle.math.ec.AbstractECLookupTable;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Lookup table of curve points; get reads one entry by index.
 */
public abstract class BatchTable extends AbstractECLookupTable {

    public abstract ECPoint get(int index);

    @Override
    public ECPoint lookup(int index) {
        return get(index);
    }
}
