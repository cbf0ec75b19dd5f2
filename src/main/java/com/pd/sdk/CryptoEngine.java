package com.pd.sdk;

import org.bouncycastle.crypto.CryptoException;

/**
 * Crypto operations on {@link AsymmetricParams}, optionally combined with a
 * {@link PublicKeyParams2}.
 */
public interface CryptoEngine {

    void setCallback(EngineCallback cb);

    CryptoOutput prepare(AsymmetricParams params);

    /**
     * Signals failure with the checked CryptoException; the overload below adds a PublicKeyParams2
     * before the params.
     */
    byte[] process(AsymmetricParams params, byte[] data) throws CryptoException;

    byte[] process(PublicKeyParams2 coverKey, AsymmetricParams params, byte[] data) throws CryptoException;

    CryptoOutput encrypt(PublicKeyParams2 publicKey, AsymmetricParams params);

    CryptoOutput decrypt(PublicKeyParams2 publicKey, AsymmetricParams params);

    /**
     * Argument order differs from verifyMac: the key and prepared bytes come before params and
     * data.
     */
    boolean verify(PublicKeyParams2 coverKey, byte[] prepared, AsymmetricParams params, byte[] data) throws CryptoException;

    boolean isReady(AsymmetricParams params);

    boolean verifyMac(byte[] tagBytes, AsymmetricParams params, byte[] data) throws CryptoException;

    CryptoOutput wrap(AsymmetricParams params);
}
