/*
 * Names the factory methods that give back JCA engines, key and parameter generators, certificate
 * factories and random sources. Each method takes an algorithm or type name, and its exceptions
 * match the JCA getInstance call for that engine.
 */
package com.pd.sdk;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * Creates JCA engines and generators by algorithm name.
 */
public interface CryptoFactory {

    AlgorithmParameterGenerator createAlgorithmParameterGenerator(String algorithm) throws NoSuchAlgorithmException;

    /**
     * Takes a full transformation such as "AES/GCM/NoPadding" and not only an algorithm name,
     * which is why it can also fail with NoSuchPaddingException.
     */
    Cipher createCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException;

    KeyGenerator createKeyGenerator(String algorithm) throws NoSuchAlgorithmException;

    KeyAgreement createKeyAgreement(String algorithm) throws NoSuchAlgorithmException;

    AlgorithmParameters createAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException;

    SecretKeyFactory createSecretKeyFactory(String algorithm) throws NoSuchAlgorithmException;

    Signature createSignature(String algorithm) throws NoSuchAlgorithmException;

    MessageDigest createMessageDigest(String algorithm) throws NoSuchAlgorithmException;

    Mac createMac(String algorithm) throws NoSuchAlgorithmException;

    KeyFactory createKeyFactory(String algorithm) throws NoSuchAlgorithmException;

    /**
     * Takes a certificate type such as "X.509". Like CertificateFactory.getInstance, it reports an
     * unknown type as CertificateException.
     */
    CertificateFactory createCertificateFactory(String type) throws CertificateException;

    KeyPairGenerator createKeyPairGenerator(String algorithm) throws NoSuchAlgorithmException;

    /**
     * A name such as "SHA1PRNG" asks for one specific generator; it fails when no provider offers
     * it.
     */
    SecureRandom createSecureRandom(String algorithm) throws NoSuchAlgorithmException;
}
