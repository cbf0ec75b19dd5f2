package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

// KGMac：基于块密码 AEAD 模式的消息认证码（MAC）实现。
public class KGMac implements MacEngine {

    public final BlockMac engine;
    // MAC 长度（位）
    public final int      blockSize;

    public KGMac(BlockMac engine) {

        this.engine = engine;
        // Default MAC length is the underlying block size in bits, so a 16-byte block gives 128
        // bits and getMacSize returns 16.
        this.blockSize = engine.getUnderlyingCipher().getBlockSize()*8;
    }

    public KGMac(BlockMac engine, int blockSize) {

        this.engine = engine;
        this.blockSize = blockSize;
    }

    @Override
    public void init(KeyParameters   params)
        throws IllegalArgumentException
    {
        // Only key-plus-IV parameters are accepted. Any other KeyParameters type, and null, is
        // rejected here.
        if (!(params instanceof KeyAndIvParameters)) {
            throw new IllegalArgumentException("KGMAC requires ParametersWithIV");
        }

        KeyAndIvParameters p = (KeyAndIvParameters)params;
        byte[] iv = p.getIv();
        KeyParameter k = (KeyParameter)p.getKey();

        // blockSize is passed through as the AEAD tag length in bits.
        engine.init(true, new AeadParameters(k, blockSize, iv));
    }

    @Override
    public String getAlgorithmName() {
        return engine.getUnderlyingCipher().getAlgorithmName() + "-KGMAC";
    }

    @Override
    public void update(byte in) throws IllegalStateException {
        engine.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
        throws DataLengthException, IllegalStateException {
        engine.update(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff)
        throws DataLengthException, IllegalStateException {
        try {
            return engine.doFinal(out, outOff);
        }
        catch (InvalidCipherTextException e) {
            // Rethrown unchecked because this method does not declare InvalidCipherTextException.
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
