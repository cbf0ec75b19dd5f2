package com.pd.sdk;

/** Configuration given to a {@link GestureHandlerBase}. */
public class ControllerConfig {
}
