/*
 * Adapts BouncyCastle's CipherSpiExt to four abstract hooks. The final overrides of initEncrypt,
 * initDecrypt, update and doFinal pass their arguments unchanged to initEncryptWithSpec,
 * initDecryptWithSpec, bufferInput and processFinal. Because the overrides are final, subclasses
 * supply only the hooks and cannot bypass this routing.
 */
package com.pd.sdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.bouncycastle.pqc.jcajce.provider.util.CipherSpiExt;

/**
 * BouncyCastle's extended cipher SPI with its init, update and final steps routed to the methods
 * the ciphers of this package implement.
 */
public abstract class CipherSpiBase extends CipherSpiExt {

    public abstract void initEncryptWithSpec(Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException;

    public abstract void initDecryptWithSpec(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException;

    /**
     * Called on every update; whatever it returns goes back to the caller of update as that call's
     * output.
     */
    public abstract byte[] bufferInput(byte[] input, int inOff, int len);

    /**
     * Receives the last input chunk and returns the final output; padding and block-size errors
     * reach the caller through its declared exceptions.
     */
    public abstract byte[] processFinal(byte[] input, int inOff, int len)
            throws IllegalBlockSizeException, BadPaddingException;

    @Override
    public final void initEncrypt(Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        initEncryptWithSpec(key, params, random);
    }

    @Override
    public final void initDecrypt(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        initDecryptWithSpec(key, params);
    }

    @Override
    public final byte[] update(byte[] input, int inOff, int len) {
        return bufferInput(input, inOff, len);
    }

    @Override
    public final byte[] doFinal(byte[] input, int inOff, int len)
            throws IllegalBlockSizeException, BadPaddingException {
        return processFinal(input, inOff, len);
    }
}
