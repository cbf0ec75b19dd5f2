package com.pd.sdk;

import org.bouncycastle.dvcs.DVCSException;

public class DvcsResponseParser
            extends DvcsClient
 {
    public DvcsResponseParser() {
        // Always uses the default configuration.
        super(new DvcsConfig(DvcsDefaults.DEFAULT));
    }
    public DvcsResponse parse(byte[] responseData)
            throws DVCSException
    {
        // The raw bytes are wrapped as a request before processing.
        return process(new DvcsRequest(responseData));
    }
}
