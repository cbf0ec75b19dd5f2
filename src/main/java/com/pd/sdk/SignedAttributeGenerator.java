package com.pd.sdk;

import org.bouncycastle.asn1.cms.AttributeTable;

import java.util.Map;

import org.bouncycastle.cms.CMSAttributeTableGenerationException;

/**
 * The parameters map is a raw type, so key and value types go unchecked at compile time;
 * implementations must cast what they read.
 */
public interface SignedAttributeGenerator {
    public static final String CONTENT_TYPE = "contentType";
    public static final String DIGEST = "digest";
    public static final String ENCRYPTED_DIGEST = "encryptedDigest";
    public static final String DIGEST_ALG_ID = "digestAlgID";
    public static final String SIGNATURE_ALG_ID = "signatureAlgID";
    public static final String MAC_ALG_ID = "macAlgID";

    /**
     * Generates an attribute table from the given parameters.
     *
     * @param parameters generation parameters keyed by the constants above
     * @return constructed AttributeTable
     * @throws CMSAttributeTableGenerationException
     */
    public AttributeTable generateAttributes(Map parameters) throws CMSAttributeTableGenerationException;
}
