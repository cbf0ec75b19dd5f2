/*
 * Turns a key-transport recipient's encrypted content key into a streaming content decryptor. The
 * constructor passes the private key and the result of createUnwrapper to the base class.
 * getRecipientOperator then recovers the content key with extractSecretKey and builds one Cipher
 * for the content algorithm. It returns that cipher wrapped as an InputDecryptor, so callers can
 * decrypt an input stream.
 */
package com.pd.sdk;

import javax.crypto.CipherInputStream;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.InputDecryptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.bouncycastle.cms.CMSException;

public class KeyTransRecipientDecryptor extends RecipientInfoBase {
    public KeyTransRecipientDecryptor(PrivateKey key, KeyWrapper unwrapper) throws IOException {
        super(key, createUnwrapper(unwrapper));
    }

    @Override
    public ResourceSource getRecipientOperator(final AlgorithmIdentifier keyEncAlg, final AlgorithmIdentifier contentAlg, byte[] encryptedKey) throws CMSException {
        Key key = extractSecretKey(keyEncAlg, contentAlg, encryptedKey);
        // The cipher is created once here, not per stream, and the anonymous decryptor below
        // captures this single instance.
        final Cipher cipher = CipherFactory.createContentCipher(key, contentAlg);

        return new ResourceSource(new InputDecryptor() {
            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return contentAlg;
            }

            @Override
            public InputStream getInputStream(InputStream inputStream) {
                // Every stream returned by this decryptor shares that one Cipher, so reading any
                // of them advances the same cipher state.
                return new CipherInputStream(inputStream, cipher);
            }
        });
    }
}
