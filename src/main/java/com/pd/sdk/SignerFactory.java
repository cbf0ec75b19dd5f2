package com.pd.sdk;

import org.bouncycastle.operator.OperatorException;

/**
 * Implementations return a Pair2 for the given algorithm and data bytes.
 */
public interface SignerFactory {
    Pair2 createSignature(AlgorithmIdentifier2 algorithmIdentifier, byte[] data) throws OperatorException;

    AlgorithmIdentifier2 getDigestAlgorithm();
}
