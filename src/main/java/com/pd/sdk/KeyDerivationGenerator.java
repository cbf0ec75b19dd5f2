package com.pd.sdk;

public class KeyDerivationGenerator extends KeyGeneratorBase {

    public Digest digest = DigestFactory.create();

    @Override
    public KeyParameters createKey(final int keyBitLength) {
        return createKeyParameter(keyBitLength);
    }

    @Override
    public KeyParameters createKeyAndIv(final int keyBitLength, final int ivBitLength) {
        int keyByteLength = keyBitLength / 8;
        int ivByteLength = ivBitLength / 8;

        byte[] bytes = generateBytes(keyByteLength + ivByteLength);
        KeyParameter keyParameter = new KeyParameter(bytes, 0, keyByteLength);

        return new KeyAndIvParameters(keyParameter, bytes, keyByteLength, ivByteLength);
    }

    @Override
    public KeyParameters createKeyParameter(final int keyBitLength) {
        int byteLength = keyBitLength / 8;
        byte[] bytes = generateBytes(byteLength);
        return new KeyParameter(bytes, 0, byteLength);
    }

    // Hashes password and salt repeatedly, feeding each digest into the next round, until enough bytes exist.
    public final byte[] generateBytes(int byteLength) {
        int digestSize = this.digest.getDigestSize();
        byte[] digestBytes = new byte[digestSize];
        byte[] bytes = new byte[byteLength];
        int offset = 0;
        do {
            digest.update(password, 0, password.length);
            digest.update(salt, 0, salt.length);
            digest.doFinal(digestBytes, 0);
            int size = byteLength > digestSize ? digestSize : byteLength;
            System.arraycopy(digestBytes, 0, bytes, offset, size);
            offset += size;
            byteLength -= size;

            if (byteLength == 0) {
                break;
            }
            digest.reset();
            digest.update(digestBytes, 0, digestSize);
        } while (true);

        return bytes;
    }

    public void setKeyAndIv(final byte[] key, final byte[] iv) {
        super.setParams(key, iv, 1);
    }
}
