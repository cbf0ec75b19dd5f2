/*
 * Gives parameter generators the same BouncyCastle-backed AlgorithmParameters factory as
 * ParamGeneratorBase, but keeps no init state. Subclasses implement engineInit and generation
 * themselves.
 */
package com.pd.sdk;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import org.bouncycastle.jcajce.util.BCJcaJceHelper;
import org.bouncycastle.jcajce.util.JcaJceHelper;

public abstract class ParamGeneratorDelegate extends AlgorithmParameterGeneratorSpi {
    public final JcaJceHelper engine = new BCJcaJceHelper();
    public final AlgorithmParameters getParameters(
        String algorithm)
        throws NoSuchAlgorithmException, NoSuchProviderException {
        // Throws NoSuchAlgorithmException or NoSuchProviderException if the helper cannot supply
        // the named algorithm.
        return engine.createAlgorithmParameters(algorithm);
    }
}
