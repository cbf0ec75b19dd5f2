package com.pd.sdk;

/** AsymmetricParams carrying a KeyMaterial payload. */
public class KeyParametersWrapper extends AsymmetricParams {
    /**
     * Public and mutable; getParams returns whatever is currently assigned here.
     */
    public KeyMaterial params;
    public KeyParametersWrapper(boolean signing, KeyMaterial params) {
        super(signing);
        this.params = params;
    }
    public KeyMaterial getParams() { return params; }
}
