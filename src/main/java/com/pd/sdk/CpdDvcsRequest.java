/*
 * Wraps DVCS request Data for the CPD service and rejects any Data without a message at
 * construction time, so getMessageData can read the octets without a null check.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.dvcs.Data;
import org.bouncycastle.dvcs.DVCSRequestData;

import org.bouncycastle.dvcs.DVCSConstructionException;

public class CpdDvcsRequest extends DVCSRequestData {
        public CpdDvcsRequest(Data dvcsRequest)
                throws DVCSConstructionException {
            super(dvcsRequest);

            // Runs after super so that the inherited data field is already set when it is
            // inspected.
            checkMessage();
        }
        public byte[] getMessageData()
        {
            return data.getMessage().getOctets();
        }
        public final void checkMessage()
                throws DVCSConstructionException
        {
            if (data.getMessage() == null)
            {
                throw new DVCSConstructionException("DVCSRequest.data.message should be specified for CPD service");
            }
        }
}
