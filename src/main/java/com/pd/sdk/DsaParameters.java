/*
 * Holds DSA domain values (a prime, a subprime and a generator) and optional validation
 * parameters, and passes them on as Bouncy Castle CipherParameters. Equality and hashing use only
 * the three numbers.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAValidationParameters;

public class DsaParameters implements CipherParameters {
    private BigInteger generator;
    private BigInteger prime;
    private DSAValidationParameters parameters;
    private BigInteger subprime;

    public DsaParameters(BigInteger prime, BigInteger subprime, BigInteger generator) {
        this.prime = prime;
        this.subprime = subprime;
        this.generator = generator;
    }

    /**
     * The three-argument constructor leaves the validation parameters null, so getParameters can
     * return null.
     */
    public DsaParameters(BigInteger prime, BigInteger subprime, BigInteger generator, DSAValidationParameters validation) {
        this.generator = generator;
        this.prime = prime;
        this.subprime = subprime;
        this.parameters = validation;
    }

    public BigInteger getGenerator() {
        return this.generator;
    }

    public BigInteger getPrime() {
        return this.prime;
    }

    public BigInteger getSubprime() {
        return this.subprime;
    }

    /**
     * Compares prime, subprime and generator and ignores the validation parameters. All three
     * numbers must be non-null, or a NullPointerException follows.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DsaParameters)) {
            return false;
        }
        DsaParameters params = (DsaParameters) other;
        if (!params.getPrime().equals(this.prime) || !params.getSubprime().equals(this.subprime)) {
            return false;
        }
        return params.getGenerator().equals(this.generator);
    }

    /**
     * XOR of the three hashes, which agrees with equals because the validation parameters are left
     * out here too.
     */
    @Override
    public int hashCode() {
        return (this.prime.hashCode() ^ this.subprime.hashCode()) ^ this.generator.hashCode();
    }

    public DSAValidationParameters getParameters() {
        return this.parameters;
    }
}
