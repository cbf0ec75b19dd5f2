package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Every input byte goes to the AEAD cipher as associated data with no plaintext, so the final tag
 * is the MAC.
 */
public class GmacMac
        implements MacEngine
{

    public final BlockCipherEngine cipher;
    public final int macSizeBits;

    public GmacMac(
            BlockCipherEngine cipher)
    {
        this.cipher = cipher;
        // The default tag is 128 bits, so getMacSize returns 16 bytes.
        this.macSizeBits = 128;
    }

    public GmacMac(
            BlockCipherEngine cipher,
            int macSizeBits)
    {
        this.cipher = cipher;
        this.macSizeBits = macSizeBits;
    }

    @Override
    public void init(KeyParameters params)
            throws IllegalArgumentException
    {
        // The parameters must carry an IV, and the wrapped parameters are cast to
        // SymmetricKeyParams.
        if (!(params instanceof KeyAndIvParameters))
        {
            throw new IllegalArgumentException("GMAC requires ParametersWithIV");
        }

        KeyAndIvParameters param = (KeyAndIvParameters)params;
        byte[] iv = param.getIv();
        SymmetricKeyParams keyParam = (SymmetricKeyParams)param.getParameters();

        // Always initialised for encryption so that doFinal writes the tag.
        this.cipher.init(true, new AeadParameters(keyParam, this.macSizeBits, iv));
    }

    @Override
    public String getAlgorithmName()
    {
        return cipher.getUnderlyingCipher().getAlgorithmName() + "-GMAC";
    }

    @Override
    public int doFinal(byte[] out, int outOff)
            throws DataLengthException, IllegalStateException
    {
        try
        {
            return cipher.doFinal(out, outOff);
        }
        catch (InvalidCipherTextException e)
        {
            // Converts the checked cipher exception into an unchecked one.
            throw new IllegalStateException(e.toString());
        }
    }

    @Override
    public int getMacSize()
    {
        // Converts bits to bytes, for example 96 bits gives 12.
        return macSizeBits / 8;
    }

    @Override
    public void reset()
    {
        cipher.reset();
    }

    @Override
    public void update(byte in)
            throws IllegalStateException
    {
        cipher.processAadByte(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
            throws DataLengthException, IllegalStateException
    {
        cipher.processAadBytes(in, inOff, len);
    }
}
