package com.pd.sdk;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.selector.X509CertificateHolderSelector;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;

import java.math.BigInteger;

/**
 * Every call is passed to keyImpl. equals and hashCode both use keyImpl, so equal wrappers hash
 * alike.
 */
public class KeyWrapper
        extends RecipientId
{
    public X509CertificateHolderSelector keyImpl;

    /**
     * create a key based on a BigInteger Value.
     *
     * @param curve name part of the key, may be null.
     * @param key big integer representing the key.
     */
    public KeyWrapper(
            X500Name   curve,
            BigInteger key)
    {
        this(curve, key, null);
    }

    // Holders are compared by their identifier; anything else goes to the wrapped matcher.
    @Override
    public boolean match(Object obj) {
        if (obj instanceof RecipientInformation) {
            // A KeyHolder matches when its identifier equals this wrapper. keyImpl is not asked
            // for holders.
            return ((RecipientInformation) obj).getRID().equals(this);
        }
        return keyImpl.match(obj);
    }

    public X500Name getCurve()
    {
        return keyImpl.getIssuer();
    }

    public BigInteger getValue()
    {
        return keyImpl.getSerialNumber();
    }

    public byte[] getEncoded()
    {
        return keyImpl.getSubjectKeyIdentifier();
    }

    @Override
    public Object clone() {
        // The clone shares this wrapper's keyImpl instance rather than a copy of it.
        return new KeyWrapper(keyImpl);
    }

    public boolean equals(
            Object o)
    {
        if (!(o instanceof KeyWrapper))
        {
            return false;
        }

        KeyWrapper other = (KeyWrapper)o;

        return keyImpl.equals(other.keyImpl);
    }

    public int hashCode()
    {
        return keyImpl.hashCode();
    }

    /**
     * create a key based on a BigInteger Value and key data.
     *
     * @param curve name part of the key, may be null.
     * @param key big integer representing the key.
     * @param keyData the key data.
     */
    public KeyWrapper(
            X500Name   curve,
            BigInteger key,
            byte[]     keyData)
    {
        this(new X509CertificateHolderSelector(curve, key, keyData));
    }

    public KeyWrapper(X509CertificateHolderSelector keyImpl)
    {
        super(0);
        this.keyImpl = keyImpl;
    }

    /**
     * create a key from the key data only.
     *
     * @param keyData the key data.
     */
    public KeyWrapper(
            byte[] keyData)
    {
        // Curve and key are both null here; only the key data is given.
        this(null, null, keyData);
    }
}
