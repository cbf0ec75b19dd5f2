package com.pd.sdk;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Stores options as given alongside the batch flag passed to AsymmetricKeyParameter.
 */
public class RequestConfig extends AsymmetricKeyParameter {
    public DsaParameters options;
    public RequestConfig(boolean batchMode, DsaParameters options) {
        super(batchMode);
        this.options = options;
    }

    public DsaParameters getOptions() {
        return options;
    }
}
