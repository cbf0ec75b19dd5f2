/*
 * Declares operations over Bouncy Castle asymmetric key parameters. A TLS context is handed in
 * through setCallback, some methods return a Signer for a key, and others process, verify or check
 * byte arrays, several also taking a SignatureAndHashAlgorithm.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.tls.SignatureAndHashAlgorithm;
import org.bouncycastle.crypto.tls.TlsContext;

/**
 * Crypto operations on {@link AsymmetricParams}, optionally combined with a
 * {@link PublicKeyParams2}.
 */
public interface CryptoEngine {

    void setCallback(TlsContext cb);

    Signer prepare(AsymmetricKeyParameter params);

    byte[] process(AsymmetricKeyParameter params, byte[] data) throws CryptoException;

    byte[] process(SignatureAndHashAlgorithm coverKey, AsymmetricKeyParameter params, byte[] data) throws CryptoException;

    Signer encrypt(SignatureAndHashAlgorithm publicKey, AsymmetricKeyParameter params);

    Signer decrypt(SignatureAndHashAlgorithm publicKey, AsymmetricKeyParameter params);

    /**
     * Reports the check as a boolean, separately from the CryptoException its signature allows.
     */
    boolean verify(SignatureAndHashAlgorithm coverKey, byte[] prepared, AsymmetricKeyParameter params, byte[] data) throws CryptoException;

    boolean isReady(AsymmetricKeyParameter params);

    boolean verifyMac(byte[] tagBytes, AsymmetricKeyParameter params, byte[] data) throws CryptoException;

    Signer wrap(AsymmetricKeyParameter params);
}
