/*
 * Defines an abstract, cloneable checker whose subclasses implement check, which receives an
 * attribute certificate, two certification paths and a collection of extensions and may throw
 * CertPathValidatorException, and which also report their supported extensions.
 */
package com.pd.sdk;

import org.bouncycastle.x509.X509AttributeCertificate;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;
import java.util.Collection;
import java.util.Set;

/** Abstract class for certification path checkers. */
public abstract class CertPathCheckerBase implements Cloneable {
    public abstract void check(X509AttributeCertificate matcher, CertPath certPath, CertPath otherPath, Collection extensions)
        throws CertPathValidatorException;

    /**
     * Returns the supported extensions.
     */
    public abstract Set getSupportedExtensions();

    /**
     * Redeclared abstract so each concrete subclass must supply its own public clone.
     */
    @Override
    public abstract Object clone();
}
