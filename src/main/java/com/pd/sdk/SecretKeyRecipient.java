/*
 * Turns a wrapped secret key into a decrypting source. It recovers the content key from the
 * encrypted key bytes with extractSecretKey, builds a content cipher through helper for the
 * content algorithm, and returns a ResourceSource. That source's decryptor reports the content
 * algorithm and wraps each given stream in a CipherInputStream.
 */
package com.pd.sdk;

import javax.crypto.CipherInputStream;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.InputDecryptor;

import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.bouncycastle.cms.CMSException;

/**
 * 基于对称密钥的接收方，返回解密输入流
 */
public class SecretKeyRecipient extends RecipientGenerator2{

    public SecretKeyRecipient(SecretKey secretKey) {
        super(secretKey);
    }



    @Override
    public ResourceSource createSource(
        AlgorithmIdentifier keyAlg,
        AlgorithmIdentifier contentAlg,
        byte[] key)
        throws CMSException
    {
        Key sKey = extractSecretKey(keyAlg, contentAlg, key);
        Cipher cipher = helper.createContentCipher(sKey, contentAlg);

        // Every stream from this decryptor shares the one captured Cipher, whose state advances as
        // data is read.
        return new ResourceSource(new InputDecryptor() {
            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return contentAlg;
            }

            @Override
            public InputStream getInputStream(InputStream zz) {
                return new CipherInputStream(zz, cipher);
            }
        });
    }
}
