package com.pd.sdk;

import org.bouncycastle.asn1.cms.OriginatorInfo;

/**
 * Originator information: the certificates and revocation lists a CertStore builds.
 */
public class CertificateCollection {

    public final OriginatorInfo originatorInfo;

    public CertificateCollection(OriginatorInfo originatorInfo) {
        this.originatorInfo = originatorInfo;
    }
}
