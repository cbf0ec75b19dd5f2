/*
 * Holds a symmetric key-encryption key and turns a CMS encrypted content key back into a usable
 * Key. extractSecretKey runs Bouncy Castle's JceSymmetricKeyUnwrapper with recipientKey, and
 * subclasses build their source in createSource from the algorithm identifiers and key bytes.
 */
package com.pd.sdk;

import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.GenericKey;
import org.bouncycastle.operator.OperatorException;
import org.bouncycastle.operator.jcajce.JceSymmetricKeyUnwrapper;

/**
 * Base of key-encryption-key recipients: the content key is unwrapped with a shared secret key.
 */
public abstract class RecipientGenerator2 {

    public final SecretKey recipientKey;
    public final CipherFactory helper = new CipherFactory();

    public RecipientGenerator2(SecretKey recipientKey) {
        this.recipientKey = recipientKey;
    }

    public Key extractSecretKey(AlgorithmIdentifier keyAlg, AlgorithmIdentifier contentAlg, byte[] encryptedKey) throws CMSException {
        try {
            GenericKey key = new JceSymmetricKeyUnwrapper(keyAlg, recipientKey).generateUnwrappedKey(contentAlg, encryptedKey);
            Object rep = key.getRepresentation();
            // The unwrapper may return a Key or raw bytes; bytes are wrapped in a SecretKeySpec
            // named by the content algorithm's OID, so callers always receive a Key.
            return (rep instanceof Key) ? (Key) rep : new SecretKeySpec((byte[]) rep, contentAlg.getAlgorithm().getId());
        } catch (OperatorException e) {
            // Any unwrapping failure reaches callers only as a CMSException that keeps the cause.
            throw new CMSException("exception unwrapping key: " + e.getMessage(), e);
        }
    }

    public abstract ResourceSource createSource(AlgorithmIdentifier keyAlg, AlgorithmIdentifier contentAlg, byte[] key) throws CMSException;
}
