package com.pd.sdk;

import org.bouncycastle.util.Arrays;

/**
 * Byte-block helpers for a chaining mode whose register may be longer than one block.
 */
public final class BlockBytes {

    private BlockBytes() {
    }

    /**
     * The first n bytes of a.
     */
    public static byte[] prefix(byte[] a, int n) {
        return Arrays.copyOfRange(a, 0, n);
    }

    /**
     * len bytes of in, starting at off.
     */
    public static byte[] slice(byte[] in, int len, int off) {
        return Arrays.copyOfRange(in, off, off + len);
    }

    /**
     * a XOR b, byte by byte, as long as a.
     */
    public static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (byte) (a[i] ^ b[i]);
        }
        return r;
    }

    /**
     * The n bytes left at the end of a once its leading bytes are dropped.
     */
    public static byte[] leftPart(byte[] a, int n) {
        return Arrays.copyOfRange(a, a.length - n, a.length);
    }
}
