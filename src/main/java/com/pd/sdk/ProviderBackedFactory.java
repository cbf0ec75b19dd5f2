/*
 * Creates each JCA or JCE engine through the getInstance overload that takes a Provider. Every
 * lookup therefore goes to the one provider given at construction instead of the installed
 * provider list. Each call returns a new instance. An algorithm that the provider lacks fails with
 * the engine's checked exception rather than falling back to another provider.
 */
package com.pd.sdk;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

/**
 * Creates cryptographic engines and generators from a fixed {@link Provider}.
 */
public class ProviderBackedFactory implements CryptoFactory {

    /**
     * The provider used for every instance.
     */
    public final Provider provider;

    /**
     * @param provider the provider used for every instance.
     */
    public ProviderBackedFactory(final Provider provider) {
        // A null provider is not checked here; the getInstance calls reject it with
        // IllegalArgumentException.
        this.provider = provider;
    }

    @Override
    public AlgorithmParameterGenerator createAlgorithmParameterGenerator(final String algorithm) throws NoSuchAlgorithmException {
        return AlgorithmParameterGenerator.getInstance(algorithm, provider);
    }

    @Override
    public Cipher createCipher(final String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The argument is a full transformation such as algorithm/mode/padding. An unsupported
        // padding raises NoSuchPaddingException, and an unsupported algorithm or mode raises
        // NoSuchAlgorithmException.
        return Cipher.getInstance(transformation, provider);
    }

    @Override
    public KeyGenerator createKeyGenerator(final String algorithm) throws NoSuchAlgorithmException {
        // The returned KeyGenerator must still be initialised or used with its defaults before
        // generateKey; this method only selects the implementation.
        return KeyGenerator.getInstance(algorithm, provider);
    }

    @Override
    public KeyAgreement createKeyAgreement(final String algorithm) throws NoSuchAlgorithmException {
        return KeyAgreement.getInstance(algorithm, provider);
    }

    @Override
    public AlgorithmParameters createAlgorithmParameters(final String algorithm) throws NoSuchAlgorithmException {
        // The returned AlgorithmParameters is uninitialised and must be initialised from a spec or
        // an encoding before use.
        return AlgorithmParameters.getInstance(algorithm, provider);
    }

    @Override
    public SecretKeyFactory createSecretKeyFactory(final String algorithm) throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance(algorithm, provider);
    }

    @Override
    public Signature createSignature(final String algorithm) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithm, provider);
    }

    @Override
    public MessageDigest createMessageDigest(final String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm, provider);
    }

    @Override
    public Mac createMac(String algorithm) throws NoSuchAlgorithmException {
        return Mac.getInstance(algorithm, provider);
    }

    @Override
    public KeyFactory createKeyFactory(String algorithm) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(algorithm, provider);
    }

    @Override
    public CertificateFactory createCertificateFactory(String type) throws CertificateException {
        // Unlike the other methods, an unknown certificate type here is reported as
        // CertificateException.
        return CertificateFactory.getInstance(type, provider);
    }

    @Override
    public KeyPairGenerator createKeyPairGenerator(String algorithm) throws NoSuchAlgorithmException {
        return KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public SecureRandom createSecureRandom(String algorithm) throws NoSuchAlgorithmException {
        // Naming both the algorithm and the provider selects that specific generator rather than
        // the platform's default SecureRandom.
        return SecureRandom.getInstance(algorithm, provider);
    }
}
