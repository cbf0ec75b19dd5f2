/*
 * Derives cipher keys, IVs and MAC keys from a password and salt by chaining MD5 digests.
 * generateBytes produces the byte stream, and the derive methods cut it into a key, or a key
 * followed by an IV. setKeyAndIv must be called first so that the password and salt are set.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.util.DigestFactory;

public class KeyDerivationGenerator extends PBEParametersGenerator {

    public Digest digest = DigestFactory.createMD5();

    @Override
    public CipherParameters generateDerivedParameters(final int keyBitLength) {
        return generateDerivedMacParameters(keyBitLength);
    }

    @Override
    public CipherParameters generateDerivedParameters(final int keyBitLength, final int ivBitLength) {
        // Bit lengths are divided down to bytes; e.g. a 256-bit key and a 128-bit IV need 48
        // bytes, which takes three 16-byte MD5 rounds.
        int keyByteLength = keyBitLength / 8;
        int ivByteLength = ivBitLength / 8;

        byte[] bytes = generateBytes(keyByteLength + ivByteLength);
        KeyParameter keyParameter = new KeyParameter(bytes, 0, keyByteLength);

        // The IV is taken from the bytes that directly follow the key.
        return new ParametersWithIV(keyParameter, bytes, keyByteLength, ivByteLength);
    }

    @Override
    public CipherParameters generateDerivedMacParameters(final int keyBitLength) {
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
            // The last round copies only the bytes still needed; a request for 0 bytes runs one
            // round and returns an empty array.
            int size = byteLength > digestSize ? digestSize : byteLength;
            System.arraycopy(digestBytes, 0, bytes, offset, size);
            offset += size;
            byteLength -= size;

            if (byteLength == 0) {
                break;
            }
            digest.reset();
            // Each later round hashes the previous digest followed by the password and salt.
            digest.update(digestBytes, 0, digestSize);
        } while (true);

        return bytes;
    }

    /**
     * key is stored as the password and iv as the salt, with an iteration count of 1.
     */
    public void setKeyAndIv(final byte[] key, final byte[] iv) {
        super.init(key, iv, 1);
    }
}
