package com.pd.sdk;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.GenericKey;
import org.bouncycastle.operator.OperatorException;
import org.bouncycastle.operator.jcajce.JceAsymmetricKeyUnwrapper;

/**
 * Base of key transport recipients: the content key is unwrapped with the recipient's private key.
 */
public abstract class RecipientInfoBase {

    public final PrivateKey recipientKey;
    /**
     * The recipient's party info for the unwrapping: the DER-encoded issuer and serial number.
     */
    public final byte[] partyInfo;

    public RecipientInfoBase(PrivateKey recipientKey, byte[] partyInfo) {
        this.recipientKey = recipientKey;
        this.partyInfo = partyInfo;
    }

    /**
     * Builds the unwrapping party info from the recipient id's issuer and serial number.
     */
    public static byte[] createUnwrapper(KeyWrapper recipientId) throws IOException {
        return new IssuerAndSerialNumber(recipientId.getCurve(), recipientId.getValue()).getEncoded();
    }

    public Key extractSecretKey(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier contentAlg, byte[] encryptedKey) throws CMSException {
        try {
            GenericKey key = new JceAsymmetricKeyUnwrapper(keyEncAlg, recipientKey).generateUnwrappedKey(contentAlg, encryptedKey);
            Object rep = key.getRepresentation();
            return (rep instanceof Key) ? (Key) rep : new SecretKeySpec((byte[]) rep, contentAlg.getAlgorithm().getId());
        } catch (OperatorException e) {
            throw new CMSException("exception unwrapping key: " + e.getMessage(), e);
        }
    }

    public abstract ResourceSource getRecipientOperator(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier contentAlg, byte[] encryptedKey) throws CMSException;
}
