package com.pd.sdk;

import org.bouncycastle.util.io.pem.PemObject;

import org.bouncycastle.util.io.pem.PemGenerationException;

/**
 * Implementations return a PEM object or throw PemGenerationException.
 */
public interface PemGenerator
{
    /**
     * Return an object representing a PEM object.
     *
     * @return the generated PEM object
     */
    PemObject generatePemObject()
        throws PemGenerationException;
}
