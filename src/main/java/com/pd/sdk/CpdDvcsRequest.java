package com.pd.sdk;

import org.bouncycastle.dvcs.DVCSConstructionException;

public class CpdDvcsRequest extends BaseDvcsRequest {
        public CpdDvcsRequest(DvcsRequest dvcsRequest)
                throws DVCSConstructionException {
            super(dvcsRequest);

            // Checking in the constructor means every instance has a message, which getMessageData
            // relies on.
            checkMessage();
        }
        public byte[] getMessageData()
        {
            return request.getMessage().getBytes();
        }
        /**
         * Final because the constructor calls it, so subclasses cannot change this check.
         */
        public final void checkMessage()
                throws DVCSConstructionException
        {
            if (request.getMessage() == null)
            {
                throw new DVCSConstructionException("DVCSRequest.data.message should be specified for CPD service");
            }
        }
}
