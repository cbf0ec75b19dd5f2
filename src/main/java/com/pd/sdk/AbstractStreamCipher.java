/*
 * Gives a stream-style cipher SPI in which subclasses decide how much output each input chunk
 * produces. update passes input to the subclass's bufferInput and copies whatever it returns, and
 * doFinal does the same with processFinal. Both first check the output array against a
 * mode-specific size from getEncryptOutputSize or getDecryptOutputSize. The init entry points set
 * the inherited opMode and then call the subclass init hooks, so size calculations follow the most
 * recent init. A block size of 0 is reported, mode and padding setters do nothing, and no IV is
 * exposed.
 */
package com.pd.sdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import org.bouncycastle.crypto.CryptoServicesRegistrar;

public abstract class AbstractStreamCipher extends CipherSpiBase {
    public AlgorithmParameterSpec parameterSpec;

    /**
     * Subclass hooks that size the output for inputLen new bytes; getOutputSize picks one of them
     * by opMode.
     */
    public abstract int getEncryptOutputSize(int inputLen);
    public abstract int getDecryptOutputSize(int inputLen);
    @Override
    public abstract byte[] bufferInput(byte[] input, int inputOffset, int inputLen);
    @Override
    public abstract byte[] processFinal(byte[] inputBytes, int inputOffset, int len)
            throws BadPaddingException;

    public abstract void initEncryptImpl(Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException;
    public abstract void initDecryptImpl(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException;

    @Override
    public final void setMode(String mode) {
    }

    @Override
    public final int getBlockSize() {
        // A block size of 0 tells callers there is no block structure.
        return 0;
    }

    @Override
    public final int getOutputSize(int inputLen) {
        // Any mode other than encrypt uses the decrypt size.
        return opMode == Cipher.ENCRYPT_MODE
                ? getEncryptOutputSize(inputLen)
                : getDecryptOutputSize(inputLen);
    }

    @Override
    public final void setPadding(String padding) {
    }

    @Override
    public final byte[] getIV() {
        return null;
    }

    @Override
    public final AlgorithmParameterSpec getParameters() {
        return parameterSpec;
    }

    public final void initWithSpec(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Always initialises for encryption, using the SecureRandom supplied by Bouncy Castle's
        // registrar.
        initEncryptWithSpec(key, params, CryptoServicesRegistrar.getSecureRandom());
    }

    public final void initWithRandom(Key key, SecureRandom random)
            throws InvalidKeyException {
        try {
            initEncryptWithSpec(key, null, random);
        } catch (InvalidAlgorithmParameterException e) {
            // A subclass rejecting a null spec is rethrown as the unchecked
            // InvalidParameterException, because these convenience methods declare only
            // InvalidKeyException.
            throw new InvalidParameterException("This cipher needs algorithm parameters "
                + "for initialization (cannot be null).");
        }
    }

    public final void initEncrypt(Key key) throws InvalidKeyException {
        try {
            initEncryptWithSpec(key, null, CryptoServicesRegistrar.getSecureRandom());
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidParameterException("This cipher needs algorithm parameters "
                + "for initialization (cannot be null).");
        }
    }

    public final void initDecrypt(Key key) throws InvalidKeyException {
        try {
            initDecryptWithSpec(key, null);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidParameterException("This cipher needs algorithm parameters "
                + "for initialization (cannot be null).");
        }
    }

    @Override
    public final void initEncryptWithSpec(Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        opMode = Cipher.ENCRYPT_MODE;
        initEncryptImpl(key, params, random);
    }

    @Override
    public final void initDecryptWithSpec(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // opMode is recorded before the hook runs, so it stays set to decrypt even if the hook
        // throws.
        opMode = Cipher.DECRYPT_MODE;
        initDecryptImpl(key, params);
    }

    @Override
    public final int update(byte[] in, int inOff, int len,
                               byte[] out, int outOff)
            throws ShortBufferException {
        // The required size comes from the subclass estimate for len new bytes, and the check runs
        // before any input is consumed.
        if (out.length < getOutputSize(len)) {
            throw new ShortBufferException("output");
        }
        byte[] emit = bufferInput(in, inOff, len);
        // The subclass may emit any number of bytes, including none, and the emitted count is
        // returned.
        System.arraycopy(emit, 0, out, outOff, emit.length);
        return emit.length;
    }

    @Override
    public final int doFinal(byte[] in, int off, int len,
                                byte[] out, int outOff)
            throws ShortBufferException, BadPaddingException {
        if (out.length < getOutputSize(len)) {
            throw new ShortBufferException("Output buffer too short.");
        }
        // processFinal ends the operation; its whole result is copied and its length returned.
        byte[] emit = processFinal(in, off, len);
        System.arraycopy(emit, 0, out, outOff, emit.length);
        return emit.length;
    }
}
