package com.pd.sdk;

public class BlockCipherFactory {
    public static AlgorithmIdentifier2 createEngine(final KeyParameter keyParam) {
        // Key bytes times 8 gives bits, so a 24-byte key is 192 bits. Only 128, 192 and 256 are
        // accepted, and any other length throws.
        final int length = keyParam.getKey().length * 8;
        CipherVariant168 identifier;
        if (length == 128) {
            identifier = CipherVariants.keySize128;
        } else if (length == 192) {
            identifier = CipherVariants.keySize192;
        } else {
            if (length != 256) {
                throw new IllegalArgumentException("illegal keysize in Camellia");
            }
            identifier = CipherVariants.keySize256;
        }
        return new AlgorithmIdentifier2(identifier);
    }
}
