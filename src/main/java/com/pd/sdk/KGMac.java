/*
 * Computes a MAC by running a KGCM block cipher in AEAD mode and feeding every input byte to it as
 * associated data, so the AEAD tag becomes the MAC. Call init first with a ParametersWithIV that
 * wraps a KeyParameter. Then call update any number of times, then doFinal, which writes the tag.
 * reset clears the engine's state between messages.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.modes.KGCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

// KGMac：基于块密码 AEAD 模式的消息认证码（MAC）实现。
public class KGMac implements Mac {

    public final KGCMBlockCipher engine;
    // MAC 长度（位）
    public final int      blockSize;

    public KGMac(KGCMBlockCipher engine) {

        this.engine = engine;
        // The tag length in bits is the underlying cipher's block size in bytes times 8; for
        // example, a 16-byte block gives 128 bits.
        this.blockSize = engine.getUnderlyingCipher().getBlockSize()*8;
    }

    public KGMac(KGCMBlockCipher engine, int blockSize) {

        this.engine = engine;
        this.blockSize = blockSize;
    }

    @Override
    public void init(CipherParameters   params)
        throws IllegalArgumentException
    {
        // A bare key is rejected because the AEAD parameters need an IV. A wrapped parameter that
        // is not a KeyParameter fails below with ClassCastException.
        if (!(params instanceof ParametersWithIV)) {
            throw new IllegalArgumentException("KGMAC requires ParametersWithIV");
        }

        ParametersWithIV p = (ParametersWithIV)params;
        byte[] iv = p.getIV();
        KeyParameter k = (KeyParameter)p.getParameters();

        // Passing true sets up the encrypt direction, and blockSize becomes the tag length in
        // bits.
        engine.init(true, new AEADParameters(k, blockSize, iv));
    }

    @Override
    public String getAlgorithmName() {
        return engine.getUnderlyingCipher().getAlgorithmName() + "-KGMAC";
    }

    @Override
    public void update(byte in) throws IllegalStateException {
        // No plaintext is ever processed, so the tag covers only this associated data.
        engine.processAADByte(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
        throws DataLengthException, IllegalStateException {
        engine.processAADBytes(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff)
        throws DataLengthException, IllegalStateException {
        try {
            // Writes the tag at outOff and returns the number of bytes written, normally
            // getMacSize().
            return engine.doFinal(out, outOff);
        }
        catch (InvalidCipherTextException e) {
            // The checked cipher exception is rethrown as the unchecked type the Mac interface
            // allows.
            throw new IllegalStateException(e.toString());
        }
    }

    @Override
    public int getMacSize() {
        return blockSize / 8;
    }

    @Override
    public void reset() {
        engine.reset();
    }

}
