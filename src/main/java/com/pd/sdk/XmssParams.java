package com.pd.sdk;

import org.bouncycastle.crypto.Digest;

/**
 * Hash functions of a hash-based signature scheme with 32-byte nodes: hash maps one masked 32-byte
 * value to a node, hashNodes two masked nodes to their parent (both with the 32-byte tree digest),
 * and getDigest gives the 64-byte message digest.
 */
public class XmssParams {
    public final Digest treeDigest;
    public final Digest signDigest;

    public XmssParams(Digest treeDigest, Digest signDigest) {
        this.treeDigest = treeDigest;
        this.signDigest = signDigest;
    }

    public Digest getDigest() {
        return signDigest;
    }

    /**
     * out[outOff..+32] = H(in[inOff..+32] XOR mask[maskOff..+32]); out may overlap in.
     */
    public void hash(byte[] out, int outOff, byte[] in, int inOff, byte[] mask, int maskOff) {
        hashMasked(out, outOff, in, inOff, mask, maskOff, 32);
    }

    /**
     * out[outOff..+32] = H(in[inOff..+64] XOR mask[maskOff..+64]); out may overlap in.
     */
    public void hashNodes(byte[] out, int outOff, byte[] in, int inOff, byte[] mask, int maskOff) {
        hashMasked(out, outOff, in, inOff, mask, maskOff, 64);
    }

    private void hashMasked(byte[] out, int outOff, byte[] in, int inOff, byte[] mask, int maskOff, int len) {
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (in[inOff + i] ^ mask[maskOff + i]);
        }
        treeDigest.update(buf, 0, len);
        treeDigest.doFinal(out, outOff);
    }
}
