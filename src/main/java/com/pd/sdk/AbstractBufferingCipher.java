/*
 * Gives a block-style cipher SPI that collects all input in memory and transforms it in one call
 * at finalisation. update and bufferInput only append to the shared byte buffer. doFinal checks
 * the combined length against the current mode, drains the buffer, and passes the whole array to
 * the subclass's encryptBlock or decryptBlock. The init methods record opMode first and then call
 * the subclass init hooks. The size fields and parameter spec used by the length checks and
 * getParameters are not set in this class. Mode and padding setters do nothing, and no IV is
 * exposed.
 */
package com.pd.sdk;

import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import org.bouncycastle.crypto.CryptoServicesRegistrar;

public abstract class AbstractBufferingCipher extends CipherSpiBase {

    /**
     * Exact ciphertext length that decryption requires; also the block size reported in decrypt
     * mode.
     */
    public int expectedCiphertextSize;
    /**
     * Upper bound on total plaintext bytes in encrypt mode; also the block size reported in that
     * mode.
     */
    public int maxPlaintextSize;

    /**
     * Parameter spec returned by getParameters().
     */
    public AlgorithmParameterSpec parameterSpec;

    /**
     * Buffer used to store the data to encrypt/decrypt.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Override
    public final int getOutputSize(int inputLen) {
        int size = buffer.size() + inputLen;
        int blockSize = getBlockSize();
        // Returns the full block size while buffered plus new input still fits in one block, and 0
        // once it exceeds it. For example, encrypting with maxPlaintextSize 100 and 40 bytes
        // buffered: inputLen 30 gives 70, so 100 is returned, while inputLen 70 gives 110, so 0 is
        // returned.
        return size > blockSize ? 0 : blockSize;
    }

    @Override
    public final int getBlockSize() {
        // Any mode other than encrypt, decrypt included, reports expectedCiphertextSize.
        return opMode == Cipher.ENCRYPT_MODE ? maxPlaintextSize : expectedCiphertextSize;
    }

    @Override
    public final AlgorithmParameterSpec getParameters() {
        return parameterSpec;
    }

    public void checkLength(int length)
            throws IllegalBlockSizeException {
        // The check covers everything buffered so far plus this call's input, because the cipher
        // transforms it all as one block.
        int size = buffer.size() + length;
        switch (opMode) {
        case Cipher.ENCRYPT_MODE:
            if (size > maxPlaintextSize) {
                throw new IllegalBlockSizeException("The length of the plaintext "
                    + "(" + size + " bytes) is not supported by the cipher "
                    + "(max. " + maxPlaintextSize + " bytes).");
            }
            break;
        case Cipher.DECRYPT_MODE:
            // Decryption accepts only an exact length. With expectedCiphertextSize 256 and 200
            // bytes buffered, len 56 passes while 55 or 57 throws.
            if (size != expectedCiphertextSize) {
                throw new IllegalBlockSizeException("Illegal ciphertext length "
                    + "(expected " + expectedCiphertextSize + " bytes, "
                    + "was " + size + " bytes).");
            }
            break;
        // With neither encrypt nor decrypt mode set, no length limit is applied.
        default:
            break;
        }
    }

    @Override
    public final int doFinal(byte[] in, int off, int len,
            byte[] out, int outOff)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        // The array is compared against getOutputSize, which returns 0 for oversized input, so
        // that case is rejected later by checkLength inside processFinal.
        if (out.length < getOutputSize(len)) {
            throw new ShortBufferException("Output buffer too short.");
        }

        byte[] bufferedOut = processFinal(in, off, len);
        // Copies the subclass's result whole, and its length is reported as the number of bytes
        // written.
        System.arraycopy(bufferedOut, 0, out, outOff, bufferedOut.length);
        return bufferedOut.length;
    }

    /**
     * Encrypts the whole buffered input.
     */
    public abstract byte[] encryptBlock(byte[] data)
            throws BadPaddingException, IllegalBlockSizeException;

    /**
     * Decrypts the whole buffered input.
     */
    public abstract byte[] decryptBlock(byte[] data)
            throws BadPaddingException, IllegalBlockSizeException;

    @Override
    public final byte[] processFinal(byte[] in, int off, int len)
            throws IllegalBlockSizeException, BadPaddingException {
        // Length is checked before appending, so rejected input leaves the buffer unchanged.
        checkLength(len);
        bufferInput(in, off, len);
        byte[] bufferedIn = buffer.toByteArray();
        // The buffer is cleared before the block transform runs, so the next operation starts
        // empty even if encryptBlock or decryptBlock throws.
        buffer.reset();

        switch (opMode) {
        case Cipher.ENCRYPT_MODE:
            return encryptBlock(bufferedIn);
        case Cipher.DECRYPT_MODE:
            return decryptBlock(bufferedIn);
        default:
            return null;
        }
    }

    public final void initWithSpec(Key key, AlgorithmParameterSpec param)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Always initialises for encryption, using the SecureRandom supplied by Bouncy Castle's
        // registrar.
        initEncryptWithSpec(key, param, CryptoServicesRegistrar.getSecureRandom());
    }

    public final void initWithRandom(Key key, SecureRandom random)
            throws InvalidKeyException {
        try {
            initEncryptWithSpec(key, null, random);
        } catch (InvalidAlgorithmParameterException e) {
            // A subclass rejecting a null spec surfaces here as the unchecked
            // InvalidParameterException, since this method declares only InvalidKeyException.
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
    public final void initEncryptWithSpec(Key key, AlgorithmParameterSpec param, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // opMode is set before the subclass hook, so the hook and later size checks see the new
        // mode; if the hook throws, the mode stays changed.
        opMode = Cipher.ENCRYPT_MODE;
        initEncryptImpl(key, param, random);
    }

    public abstract void initEncryptImpl(Key key, AlgorithmParameterSpec param, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException;

    @Override
    public final void initDecryptWithSpec(Key key, AlgorithmParameterSpec param)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        opMode = Cipher.DECRYPT_MODE;
        initDecryptImpl(key, param);
    }

    public abstract void initDecryptImpl(Key key, AlgorithmParameterSpec param) throws InvalidKeyException,
        InvalidAlgorithmParameterException;

    @Override
    public final byte[] bufferInput(byte[] in, int off, int len) {
        if (len != 0) {
            buffer.write(in, off, len);
        }
        // Nothing is emitted while buffering; output appears only from doFinal.
        return new byte[]{};
    }

    @Override
    public final int update(byte[] in, int off, int len, byte[] out, int outOff) {
        bufferInput(in, off, len);
        // Reports 0 bytes written because input is only buffered here.
        return 0;
    }

    @Override
    public final byte[] getIV() {
        return null;
    }


    @Override
    public final void setMode(String mode) {
    }

    @Override
    public final void setPadding(String padding) {
    }
}
