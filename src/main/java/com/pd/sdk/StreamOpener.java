package com.pd.sdk;

import java.io.IOException;

public interface StreamOpener {
    /**
     * Returns a StreamHandle for the callback and two ints, or throws IOException.
     */
    StreamHandle open(EngineCallback local, int i, int i2) throws IOException;
}
