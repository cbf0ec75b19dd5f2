package com.pd.sdk;

import org.bouncycastle.cert.X509CertificateHolder;

/**
 * Certificates paired with an expiry time in milliseconds, an optional EST source and a payload
 * holder.
 */
public class CertificateCacheEntry
{
    public final CertificateStore<X509CertificateHolder> certificates;
    public final long expiryTime;
    public final org.bouncycastle.est.OooO00o estSource;
    public final PayloadSource payload;

    public CertificateCacheEntry(CertificateStore<X509CertificateHolder> certificates, long expiryTime,
                                 org.bouncycastle.est.OooO00o estSource, PayloadSource payload)
    {
        this.certificates = certificates;
        this.expiryTime = expiryTime;
        this.estSource = estSource;
        this.payload = payload;
    }

    public boolean isExpired()
    {
        // Expired only once the current time has passed expiryTime; at exactly expiryTime the
        // entry still counts as valid.
        return expiryTime < System.currentTimeMillis();
    }

    public long getExpiryTime()
    {
        return expiryTime;
    }

    public org.bouncycastle.est.OooO00o getEstSource()
    {
        return estSource;
    }

    public Object getPayload()
    {
        // Delegates to the holder, so a null holder throws NullPointerException here.
        return payload.getPayload();
    }

    public CertificateStore<X509CertificateHolder> getCertificates()
    {
        return certificates;
    }

    public PayloadSource getPayloadHolder()
    {
        return payload;
    }

    public boolean hasNoEstSource()
    {
        return estSource == null;
    }
}
