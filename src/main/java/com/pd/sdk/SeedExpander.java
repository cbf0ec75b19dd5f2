package com.pd.sdk;

import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Expands a 32-byte seed into key material with the ChaCha12 key stream (zero nonce).
 */
public final class SeedExpander {

    private SeedExpander() {
    }

    /**
     * XORs len key-stream bytes into dst from dstOff; a zeroed dst receives the stream itself.
     */
    public static void fillFromSeed(byte[] dst, int dstOff, int len, byte[] seed, int seedOff) {
        ChaChaEngine cipher = new ChaChaEngine(12);
        cipher.init(true, new ParametersWithIV(new KeyParameter(seed, seedOff, 32), new byte[8]));
        cipher.processBytes(dst, dstOff, len, dst, dstOff);
    }
}
