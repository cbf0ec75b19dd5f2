package com.pd.sdk;

import javax.crypto.spec.PBEKeySpec;

/**
 * A PBEKeySpec that also carries an algorithm identifier. isDefaultAlgorithm compares that
 * identifier with DEFAULT_ALGORITHM using equals.
 */
public class KeyDerivationSpec extends PBEKeySpec
{
    public static final AlgorithmIdentifier2 DEFAULT_ALGORITHM = new AlgorithmIdentifier2(PbeAlgorithmIds.DEFAULT_ID, PbeParams.DEFAULT_PARAMS);
    public AlgorithmIdentifier2 algorithm;

    public KeyDerivationSpec(char[] password, byte[] salt, int iterations, int keySize, AlgorithmIdentifier2 algorithm)
    {
        super(password, salt, iterations, keySize);

        this.algorithm = algorithm;
    }

    public AlgorithmIdentifier2 getAlgorithm()
    {
        return algorithm;
    }

    public boolean isDefaultAlgorithm()
    {
        return DEFAULT_ALGORITHM.equals(algorithm);
    }
}
