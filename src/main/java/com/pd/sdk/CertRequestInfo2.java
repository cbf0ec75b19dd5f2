/*
 * Wraps a Bouncy Castle CRMF certificate request message and exposes the template's public key as
 * a JCA PublicKey and its subject as an X500Principal. Key conversion goes through the converter
 * field, which starts with the default JCA helper and is replaced by setProviderName or
 * setProvider. Either setter must be called before getPublicKey for its provider to be used; both
 * return this so they can be chained.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.crmf.CertificateRequestMessage;
import org.bouncycastle.jcajce.util.DefaultJcaJceHelper;
import org.bouncycastle.jcajce.util.NamedJcaJceHelper;

import java.io.IOException;
import java.security.Provider;
import java.security.PublicKey;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.crmf.CRMFException;

public class CertRequestInfo2
        extends CertificateRequestMessage {
public KeyConverter converter = new KeyConverter(new DefaultJcaJceHelper());

public CertRequestInfo2(CertReqMsg requestData) {

    super(requestData);

}

public CertRequestInfo2(byte[] in) {
    this(CertReqMsg.getInstance(in));
}


public CertRequestInfo2(CertificateRequestMessage builderBase) {
    this(builderBase.toASN1Structure());
}

/**
 * Return the public key associated with this request.
 *
 * @return a public key.
 * @throws CRMFException on a badly formatted key.
 */
public PublicKey getPublicKey()
        throws CRMFException {
    SubjectPublicKeyInfo publicKeyInfo = this.getCertTemplate().getPublicKey();

    if (publicKeyInfo != null)
    {
        return converter.toPublicKey(publicKeyInfo);
    }

    // A template without a public key yields null rather than an exception.
    return null;
}//公钥

public X500Principal getSubject() {
    X500Name DN = this.getCertTemplate().getSubject();
    try {
        if (DN != null) {
            // X500Name is re-encoded as DER because X500Principal is built from encoded bytes; an
            // encoding failure surfaces as an unchecked IllegalStateException.
            return new X500Principal(DN.getEncoded("DER"));
        }
        return null;
    } catch (IOException ex) {
        throw new IllegalStateException("unable to construct DER encoding of name: " + ex.getMessage());

    }
}//主题

public CertRequestInfo2 setProviderName(String string) {
    converter = new KeyConverter(new NamedJcaJceHelper(string));

    return this;
}

public CertRequestInfo2 setProvider(Provider provider) {
    converter = new KeyConverter(new ProviderBackedFactory(provider));

    return this;
}
}
