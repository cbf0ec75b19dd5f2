/*
 * Builds a CPD-type DVCS request from raw bytes. The constructor fixes the service type to CPD,
 * and parse wraps the bytes as Data and passes them to the inherited createDVCRequest.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.dvcs.DVCSRequestInformationBuilder;
import org.bouncycastle.asn1.dvcs.Data;
import org.bouncycastle.asn1.dvcs.ServiceType;
import org.bouncycastle.dvcs.DVCSRequest;
import org.bouncycastle.dvcs.DVCSRequestBuilder;

import org.bouncycastle.dvcs.DVCSException;

public class DvcsResponseParser
            extends DVCSRequestBuilder
 {
    public DvcsResponseParser() {
        super(new DVCSRequestInformationBuilder(ServiceType.CPD));
    }
    public DVCSRequest parse(byte[] responseData)
            throws DVCSException
    {
        return createDVCRequest(new Data(responseData));
    }
}
