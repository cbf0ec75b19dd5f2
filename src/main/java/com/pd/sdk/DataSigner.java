package com.pd.sdk;

import org.bouncycastle.operator.OperatorException;

public interface DataSigner {
    public AlgorithmIdentifier2 getAlgorithmIdentifier();

    /**
     * Failure surfaces as Bouncy Castle's checked OperatorException, which callers must handle.
     */
    public byte[] sign(Pair2 dta) throws OperatorException;
}
