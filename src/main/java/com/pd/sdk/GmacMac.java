/*
 * Turns a GCM block cipher into a Mac that computes GMAC. init converts an IV-and-key parameter
 * into GCM parameters for encryption, and every update passes its bytes to the cipher as
 * associated data only. doFinal therefore emits just the authentication tag. The tag length in
 * bits is fixed at construction, 128 by default, and getMacSize reports it in bytes. init must run
 * before update or doFinal.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class GmacMac
        implements Mac
{

    public final GCMBlockCipher cipher;
    public final int macSizeBits;

    public GmacMac(
            GCMBlockCipher cipher)
    {
        this.cipher = cipher;
        this.macSizeBits = 128;
    }

    public GmacMac(
            GCMBlockCipher cipher,
            int macSizeBits)
    {
        this.cipher = cipher;
        this.macSizeBits = macSizeBits;
    }

    @Override
    public void init(CipherParameters params)
            throws IllegalArgumentException
    {
        if (!(params instanceof ParametersWithIV))
        {
            throw new IllegalArgumentException("GMAC requires ParametersWithIV");
        }

        ParametersWithIV param = (ParametersWithIV)params;
        byte[] iv = param.getIV();
        // The wrapped parameters must be a KeyParameter; anything else fails this cast with
        // ClassCastException.
        KeyParameter keyParam = (KeyParameter)param.getParameters();

        // Encryption mode with macSizeBits as the tag length. No plaintext is ever processed, so
        // the only GCM output is the tag.
        this.cipher.init(true, new AEADParameters(keyParam, this.macSizeBits, iv));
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
            // Writes the tag at outOff. A cipher InvalidCipherTextException is rethrown as
            // IllegalStateException to fit the Mac signature.
            return cipher.doFinal(out, outOff);
        }
        catch (InvalidCipherTextException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    @Override
    public int getMacSize()
    {
        // For example, 128 bits gives 16 bytes.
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
        cipher.processAADByte(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
            throws DataLengthException, IllegalStateException
    {
        cipher.processAADBytes(in, inOff, len);
    }
}
