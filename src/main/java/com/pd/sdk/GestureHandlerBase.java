package com.pd.sdk;

/** Base of gesture handlers; keeps the configuration it was built with. */
public class GestureHandlerBase {
    public final ControllerConfig config;

    public GestureHandlerBase(ControllerConfig config) {
        this.config = config;
    }
}
