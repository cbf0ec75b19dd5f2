/*
 * Extends AsymmetricKeyParameter to carry a CipherParameters value, handing the boolean to the
 * superclass as its private-key flag.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/** AsymmetricParams carrying a CipherParameters payload. */
public class KeyParametersWrapper extends AsymmetricKeyParameter {
    /**
     * Public and mutable, so getParams returns the latest assignment.
     */
    public CipherParameters params;
    public KeyParametersWrapper(boolean signing, CipherParameters params) {
        super(signing);
        this.params = params;
    }
    public CipherParameters getParams() { return params; }
}
