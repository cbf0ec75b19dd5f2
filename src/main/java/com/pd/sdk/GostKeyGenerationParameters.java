package com.pd.sdk;

import java.security.SecureRandom;

public class GostKeyGenerationParameters
    extends Request
{
    /**
     * Public and stored as given, so getParameters returns this same reference.
     */
    public GostDomainParameters    params;

    public GostKeyGenerationParameters(
        SecureRandom        random,
        GostDomainParameters params)
    {
        super(random, 1);

        this.params = params;
    }

    public GostDomainParameters getParameters()
    {
        return params;
    }
}
