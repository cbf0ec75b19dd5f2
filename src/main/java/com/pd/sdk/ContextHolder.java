/*
 * Supplies a SignerFactory's digest algorithm from one AlgorithmIdentifier, set at construction
 * and held in a public field.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public abstract class ContextHolder
    implements SignerFactory
{
    public AlgorithmIdentifier context;

    public ContextHolder(AlgorithmIdentifier context)
    {
        this.context = context;
    }


    @Override
    public AlgorithmIdentifier getDigestAlgorithm()
    {
        return context;
    }
}
