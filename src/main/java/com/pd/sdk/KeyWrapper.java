package com.pd.sdk;

import java.math.BigInteger;

/**
 * Every call is passed to keyImpl. equals and hashCode both use keyImpl, so equal wrappers hash
 * alike.
 */
public class KeyWrapper
        extends TypedMatcher
{
    public KeyMatcher keyImpl;

    /**
     * create a key based on a BigInteger Value.
     *
     * @param curve name part of the key, may be null.
     * @param key big integer representing the key.
     */
    public KeyWrapper(
            IssuerName   curve,
            BigInteger key)
    {
        this(curve, key, null);
    }

    // Holders are compared by their identifier; anything else goes to the wrapped matcher.
    @Override
    public boolean matches(Object obj) {
        if (obj instanceof KeyHolder) {
            // A KeyHolder matches when its identifier equals this wrapper. keyImpl is not asked
            // for holders.
            return ((KeyHolder) obj).getId().equals(this);
        }
        return keyImpl.matches(obj);
    }

    public IssuerName getCurve()
    {
        return keyImpl.getCurve();
    }

    public BigInteger getValue()
    {
        return keyImpl.getValue();
    }

    public byte[] getEncoded()
    {
        return keyImpl.getEncoded();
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
            IssuerName   curve,
            BigInteger key,
            byte[]     keyData)
    {
        this(new KeyMatcher(curve, key, keyData));
    }

    public KeyWrapper(KeyMatcher keyImpl)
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
