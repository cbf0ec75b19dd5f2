package com.pd.sdk;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.crmf.CRMFException;
import org.bouncycastle.jcajce.util.JcaJceHelper;

/**
 * Turns public key info into a JCA public key, through a key factory from a JCA helper or from a
 * CryptoFactory.
 */
public class KeyConverter {

    public final JcaJceHelper helper;
    public final CryptoFactory factory;

    public KeyConverter(JcaJceHelper helper) {
        this.helper = helper;
        this.factory = null;
    }

    public KeyConverter(CryptoFactory factory) {
        this.helper = null;
        this.factory = factory;
    }

    /**
     * The key factory is looked up by the algorithm OID of the key info.
     */
    public PublicKey toPublicKey(SubjectPublicKeyInfo publicKeyInfo) throws CRMFException {
        try {
            String algorithm = publicKeyInfo.getAlgorithm().getAlgorithm().getId();
            KeyFactory keyFactory = (helper != null) ? helper.createKeyFactory(algorithm) : factory.createKeyFactory(algorithm);
            return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyInfo.getEncoded()));
        } catch (Exception e) {
            throw new CRMFException("invalid key: " + e.getMessage(), e);
        }
    }
}
