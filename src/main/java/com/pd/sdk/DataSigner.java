/*
 * Declares a signer that reports an AlgorithmIdentifier and turns a Pair2 into bytes, failing with
 * OperatorException.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import org.bouncycastle.operator.OperatorException;

public interface DataSigner {
    public AlgorithmIdentifier getAlgorithmIdentifier();

    public byte[] sign(Pair2 dta) throws OperatorException;
}
