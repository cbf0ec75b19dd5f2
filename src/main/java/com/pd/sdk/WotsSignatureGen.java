package com.pd.sdk;

import org.bouncycastle.util.Arrays;

/**
 * Few-time signature over a tree of 2^16 leaves. Each leaf is the hash of a 32-byte secret
 * expanded from the seed; the message hash picks 32 leaves (16 bits each). A signature holds the
 * 64 tree nodes six levels below the root, then for every picked leaf its secret and 10
 * authentication-path nodes: 2048 + 32 * 352 = 13312 bytes.
 */
public class WotsSignatureGen {
    public static final int LOG_T = 16;
    public static final int T = 1 << LOG_T;
    public static final int K = 32;
    public static final int SIGNATURE_BYTES = 64 * 32 + K * (32 + (LOG_T - 6) * 32);

    /**
     * Writes the signature of mHash to sig at sigOff and the tree root to pk; returns the
     * signature length.
     */
    public int sign(XmssParams ctx, byte[] sig, int sigOff, byte[] pk, byte[] seed, byte[] masks, byte[] mHash) {
        byte[] sk = new byte[T * 32];
        SeedExpander.fillFromSeed(sk, 0, sk.length, seed, 0);
        // Heap order: node n has children 2n + 1 and 2n + 2; leaf i is node T - 1 + i.
        byte[] tree = new byte[(2 * T - 1) * 32];
        for (int i = 0; i < T; i++) {
            leaf(ctx, tree, (T - 1 + i) * 32, sk, i * 32);
        }
        for (int level = 0; level < LOG_T; level++) {
            int in = (1 << (LOG_T - level)) - 1;
            int out = (1 << (LOG_T - level - 1)) - 1;
            for (int j = 0; j < (1 << (LOG_T - level - 1)); j++) {
                ctx.hashNodes(tree, (out + j) * 32, tree, (in + 2 * j) * 32, masks, 2 * level * 32);
            }
        }
        int pos = sigOff;
        System.arraycopy(tree, 63 * 32, sig, pos, 64 * 32);
        pos += 64 * 32;
        for (int i = 0; i < K; i++) {
            int idx = (mHash[2 * i] & 0xff) | ((mHash[2 * i + 1] & 0xff) << 8);
            System.arraycopy(sk, idx * 32, sig, pos, 32);
            pos += 32;
            idx += T - 1;
            for (int j = 0; j < LOG_T - 6; j++) {
                idx = (idx & 1) != 0 ? idx + 1 : idx - 1;
                System.arraycopy(tree, idx * 32, sig, pos, 32);
                pos += 32;
                idx = (idx - 1) / 2;
            }
        }
        System.arraycopy(tree, 0, pk, 0, 32);
        return pos - sigOff;
    }

    /**
     * Rebuilds the tree root from the signature of mHash into pk. Returns 0, or -1 (pk zeroed) when
     * a path does not meet the stored nodes.
     */
    public static int generatePkFromSig(XmssParams ctx, byte[] pk, byte[] sig, int sigOff, byte[] masks, byte[] mHash) {
        byte[] buffer = new byte[64];
        int pos = sigOff + 64 * 32;
        for (int i = 0; i < K; i++) {
            int idx = (mHash[2 * i] & 0xff) | ((mHash[2 * i + 1] & 0xff) << 8);
            int half = (idx & 1) == 0 ? 0 : 32;
            leaf(ctx, buffer, half, sig, pos);
            System.arraycopy(sig, pos + 32, buffer, 32 - half, 32);
            pos += 64;
            for (int j = 1; j < LOG_T - 6; j++) {
                idx >>>= 1;
                half = (idx & 1) == 0 ? 0 : 32;
                ctx.hashNodes(buffer, half, buffer, 0, masks, 2 * (j - 1) * 32);
                System.arraycopy(sig, pos, buffer, 32 - half, 32);
                pos += 32;
            }
            idx >>>= 1;
            ctx.hashNodes(buffer, 0, buffer, 0, masks, 2 * (LOG_T - 7) * 32);
            if (!Arrays.constantTimeAreEqual(32, buffer, 0, sig, sigOff + idx * 32)) {
                Arrays.fill(pk, 0, 32, (byte) 0);
                return -1;
            }
        }
        byte[] nodes = Arrays.copyOfRange(sig, sigOff, sigOff + 64 * 32);
        for (int level = LOG_T - 6, n = 64; n > 1; level++, n >>>= 1) {
            for (int j = 0; j < n / 2; j++) {
                ctx.hashNodes(nodes, j * 32, nodes, 2 * j * 32, masks, 2 * level * 32);
            }
        }
        System.arraycopy(nodes, 0, pk, 0, 32);
        return 0;
    }

    private static void leaf(XmssParams ctx, byte[] out, int outOff, byte[] secret, int secretOff) {
        ctx.treeDigest.update(secret, secretOff, 32);
        ctx.treeDigest.doFinal(out, outOff);
    }
}
