package com.pd.sdk;

import org.bouncycastle.util.Pack;

/**
 * Derives the secret seed of one tree leaf from the private key and the leaf's address.
 */
public final class TreeNodeGen {

    private TreeNodeGen() {
    }

    /**
     * out[outOff..+32] = H(sk[0..32] || address), the address packed little-endian as type (4 bits),
     * tree address (55 bits) and key-pair address (5 bits).
     */
    public static void computeNode(XmssParams ctx, byte[] out, int outOff, byte[] sk, Address2.AddressState address) {
        byte[] buffer = new byte[40];
        System.arraycopy(sk, 0, buffer, 0, 32);
        long t = address.type | (address.treeAddress << 4) | ((long) address.keyPairAddress << 59);
        Pack.longToLittleEndian(t, buffer, 32);
        ctx.treeDigest.update(buffer, 0, buffer.length);
        ctx.treeDigest.doFinal(out, outOff);
    }
}
