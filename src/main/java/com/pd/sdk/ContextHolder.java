package com.pd.sdk;

public abstract class ContextHolder
    implements SignerFactory
{
    public AlgorithmIdentifier2 context;

    public ContextHolder(AlgorithmIdentifier2 context)
    {
        this.context = context;
    }


    /**
     * Returns the identifier passed to the constructor, stored as given.
     */
    @Override
    public AlgorithmIdentifier2 getDigestAlgorithm()
    {
        return context;
    }
}
