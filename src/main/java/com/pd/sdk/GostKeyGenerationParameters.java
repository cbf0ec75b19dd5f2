/*
 * Pairs a SecureRandom with GOST 3410 domain parameters, which are kept in a public field and
 * returned unchanged by getParameters.
 */
package com.pd.sdk;

import java.security.SecureRandom;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.GOST3410Parameters;

public class GostKeyGenerationParameters
    extends KeyGenerationParameters
{
    public GOST3410Parameters    params;

    public GostKeyGenerationParameters(
        SecureRandom        random,
        GOST3410Parameters params)
    {
        // The strength passed to the base class is fixed at 1, whatever params holds.
        super(random, 1);

        this.params = params;
    }

    public GOST3410Parameters getParameters()
    {
        return params;
    }
}
