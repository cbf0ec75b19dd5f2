package com.pd.sdk;

/**
 * Stores options as given alongside the batch flag passed to AsymmetricParams.
 */
public class RequestConfig extends AsymmetricParams {
    public DsaParameters options;
    public RequestConfig(boolean batchMode, DsaParameters options) {
        super(batchMode);
        this.options = options;
    }

    public DsaParameters getOptions() {
        return options;
    }
}
