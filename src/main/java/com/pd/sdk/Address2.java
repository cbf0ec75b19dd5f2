package com.pd.sdk;

/**
 * Tree addressing and tree hashing for the layered one-time-signature trees: a leaf is the
 * compressed 67-chain one-time public key, and leaves are combined pairwise into a root.
 */
public final class Address2 {

    private Address2() {
    }

    /**
     * Position of a leaf: layer (type), tree within the layer and leaf within the tree.
     */
    public static class AddressState {
        public int type;
        public long treeAddress;
        public int keyPairAddress;

        public AddressState() {
        }

        public AddressState(AddressState other) {
            this.type = other.type;
            this.treeAddress = other.treeAddress;
            this.keyPairAddress = other.keyPairAddress;
        }
    }

    /**
     * Compresses the 67 nodes of a one-time public key at in[inOff] to one 32-byte leaf, level by
     * level (7 levels, masks 64 bytes apart); in is overwritten.
     */
    public static void hashLeaf(XmssParams ctx, byte[] out, int outOff, byte[] in, int inOff, byte[] mask, int maskOff) {
        int l = WotsPlus.CHAIN_COUNT;
        for (int level = 0; level < 7; level++) {
            for (int j = 0; j < (l >>> 1); j++) {
                ctx.hashNodes(in, inOff + j * 32, in, inOff + j * 64, mask, maskOff + level * 64);
            }
            if ((l & 1) != 0) {
                System.arraycopy(in, inOff + (l - 1) * 32, in, inOff + (l >>> 1) * 32, 32);
                l = (l >>> 1) + 1;
            } else {
                l = l >>> 1;
            }
        }
        System.arraycopy(in, inOff, out, outOff, 32);
    }

    /**
     * Root of the tree of height h whose first leaf is at the given address, written to
     * out[outOff..+32]. Leaf seeds come from sk; masks above the leaves start 7 levels in.
     */
    public static void deriveKey(XmssParams ctx, byte[] out, int outOff, int h, byte[] sk, AddressState address, byte[] masks, int masksOff) {
        AddressState a = new AddressState(address);
        byte[] stack = new byte[(h + 1) * 32];
        int[] levels = new int[h + 1];
        int top = 0;
        byte[] seed = new byte[32];
        byte[] pk = new byte[WotsPlus.CHAIN_COUNT * 32];
        WotsPlus wots = new WotsPlus();
        int last = a.keyPairAddress + (1 << h);
        for (; a.keyPairAddress < last; a.keyPairAddress++) {
            TreeNodeGen.computeNode(ctx, seed, 0, sk, a);
            wots.generatePublicKey(ctx, pk, 0, seed, 0, masks, masksOff);
            hashLeaf(ctx, stack, top * 32, pk, 0, masks, masksOff);
            levels[top] = 0;
            top++;
            // Two nodes of the same level are merged into their parent.
            while (top > 1 && levels[top - 1] == levels[top - 2]) {
                ctx.hashNodes(stack, (top - 2) * 32, stack, (top - 2) * 32, masks, masksOff + (levels[top - 1] + 7) * 64);
                levels[top - 2]++;
                top--;
            }
        }
        System.arraycopy(stack, 0, out, outOff, 32);
    }
}
