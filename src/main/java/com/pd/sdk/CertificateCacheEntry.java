/*
 * Holds a certificate store together with an absolute expiry time, the EST request that produced
 * the store and a Source payload. All four fields are final and are set once in the constructor;
 * isExpired compares the expiry against the current clock.
 */
package com.pd.sdk;

import org.bouncycastle.est.Source;
import org.bouncycastle.util.Store;

import org.bouncycastle.cert.X509CertificateHolder;

public class CertificateCacheEntry
{
    public final Store<X509CertificateHolder> certificates;
    public final long expiryTime;
    public final org.bouncycastle.est.ESTRequest estSource;
    public final Source payload;

    public CertificateCacheEntry(Store<X509CertificateHolder> certificates, long expiryTime,
                                 org.bouncycastle.est.ESTRequest estSource, Source payload)
    {
        this.certificates = certificates;
        this.expiryTime = expiryTime;
        this.estSource = estSource;
        this.payload = payload;
    }

    public boolean isExpired()
    {
        // The comparison is strict, so an entry whose expiryTime equals the current millisecond
        // still counts as valid; expiryTime must be in epoch milliseconds to match
        // System.currentTimeMillis.
        return expiryTime < System.currentTimeMillis();
    }

    public long getExpiryTime()
    {
        return expiryTime;
    }

    public org.bouncycastle.est.ESTRequest getEstSource()
    {
        return estSource;
    }

    public Object getPayload()
    {
        // Unwraps the session from the payload Source, whereas getPayloadHolder returns the Source
        // itself; a null payload throws NullPointerException here.
        return payload.getSession();
    }

    public Store<X509CertificateHolder> getCertificates()
    {
        return certificates;
    }

    public Source getPayloadHolder()
    {
        return payload;
    }

    public boolean hasNoEstSource()
    {
        return estSource == null;
    }
}
