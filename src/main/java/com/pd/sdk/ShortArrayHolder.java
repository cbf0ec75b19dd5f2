/*
 * Private asymmetric key parameter holding a short array; the constructor and the getter both make
 * copies, keeping caller arrays separate.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.util.Arrays;

public class ShortArrayHolder extends AsymmetricKeyParameter {
    public final short[] values;

    public ShortArrayHolder(short[] values) {
        super(true);
        this.values = Arrays.clone(values);
    }

    public short[] getValues() {
        return Arrays.clone(values);
    }
}
