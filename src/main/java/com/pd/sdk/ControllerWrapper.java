/*
 * A gesture handler constructed with a new ControllerConfig instance.
 */
package com.pd.sdk;

public class ControllerWrapper extends GestureHandlerBase {
    public ControllerWrapper(){
        super(new ControllerConfig());
    }
}
