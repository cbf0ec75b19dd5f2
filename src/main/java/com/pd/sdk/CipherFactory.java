package com.pd.sdk;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;

/**
 * Creates the cipher that decrypts CMS content.
 */
public class CipherFactory {

    /**
     * The cipher is looked up by the content algorithm's OID and set to decrypt with the key. An
     * octet-string parameter is taken as the IV.
     */
    public static Cipher createContentCipher(Key key, AlgorithmIdentifier contentAlg) throws CMSException {
        try {
            Cipher cipher = Cipher.getInstance(contentAlg.getAlgorithm().getId());
            ASN1Encodable params = contentAlg.getParameters();
            if (params instanceof ASN1OctetString) {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(((ASN1OctetString) params).getOctets()));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CMSException("cannot create content cipher: " + e.getMessage(), e);
        }
    }
}
