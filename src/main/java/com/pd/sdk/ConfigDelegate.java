/*
 * Wraps a Bouncy Castle OCSP Request held in delegate, returning its requested certificate as a
 * CertificateID and its single-request extensions as they are.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ocsp.Request;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.ocsp.CertificateID;

public class ConfigDelegate {

    public Request delegate;


    public ConfigDelegate(Request cmpbDelegate){

        this.delegate = cmpbDelegate;
    }

    public CertificateID getConfig() {
        return new CertificateID(delegate.getReqCert());
    }


    public Extensions getSource(){
        return delegate.getSingleRequestExtensions();
    }




}
