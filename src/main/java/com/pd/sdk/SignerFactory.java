/*
 * Declares creating a Pair2 from an AlgorithmIdentifier and data, plus reporting a digest
 * algorithm.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import org.bouncycastle.operator.OperatorException;

public interface SignerFactory {
    Pair2 createSignature(AlgorithmIdentifier algorithmIdentifier, byte[] data) throws OperatorException;

    AlgorithmIdentifier getDigestAlgorithm();
}
