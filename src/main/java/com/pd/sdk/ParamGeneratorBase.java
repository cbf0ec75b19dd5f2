/*
 * Base for algorithm parameter generators. It keeps the size and randomness passed to engineInit
 * and creates AlgorithmParameters through a BouncyCastle JCA helper. Subclasses still implement
 * the generation step of AlgorithmParameterGeneratorSpi.
 */
package com.pd.sdk;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import org.bouncycastle.jcajce.util.BCJcaJceHelper;
import org.bouncycastle.jcajce.util.JcaJceHelper;

public abstract class ParamGeneratorBase
    extends AlgorithmParameterGeneratorSpi {
    public final JcaJceHelper engine = new BCJcaJceHelper();

    public final AlgorithmParameters getParameters(
        String algorithm)
        throws NoSuchAlgorithmException, NoSuchProviderException {
        return engine.createAlgorithmParameters(algorithm);
    }

    public SecureRandom secureRandom;
    /**
     * Stays 1024 until engineInit is called.
     */
    public int keySize = 1024;

    @Override
    public void engineInit(int size, SecureRandom random) {
        this.keySize = size;
        // The random source is stored as given, including null.
        this.secureRandom = random;
    }
}
