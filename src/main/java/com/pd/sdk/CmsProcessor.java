package com.pd.sdk;

import org.bouncycastle.cms.CMSException;

/**
 * CMS operation taking two {@link AlgorithmIdentifier2} values and a raw body.
 */
public interface CmsProcessor extends CryptoOperation {

    /**
     * Declares the checked CMSException, so every caller must catch or propagate it.
     */
    ResourceSource process(
            AlgorithmIdentifier2 expectedContentType,
            AlgorithmIdentifier2 transportId,
            byte[]               body
    ) throws CMSException;
}
