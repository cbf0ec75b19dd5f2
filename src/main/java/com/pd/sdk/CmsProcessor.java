package com.pd.sdk;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.Recipient;

import org.bouncycastle.cms.CMSException;

/**
 * CMS operation taking two {@link AlgorithmIdentifier2} values and a raw body.
 */
public interface CmsProcessor extends Recipient {

    /**
     * Declares the checked CMSException, so every caller must catch or propagate it.
     */
    ResourceSource process(
            AlgorithmIdentifier expectedContentType,
            AlgorithmIdentifier transportId,
            byte[]               body
    ) throws CMSException;
}
