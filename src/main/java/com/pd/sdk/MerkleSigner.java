/*
 * Produces and checks hash-based signatures made of twelve stacked 32-leaf Merkle trees, each leaf
 * being a hash of a public key that WotsPlus generates. init stores the key bytes in key, and
 * generateSignature or verifySignature pass them, with the shared XmssParams, to sign or verify.
 * sign hashes the message into a 60-bit index and writes R and that index. It then writes a
 * WotsSignatureGen block and, for each layer, a 67×32-byte block plus a 5-node path from
 * buildAuthPath. verify reads the index back, rebuilds each layer's root with computeRootFromPath
 * and compares the final root with pk bytes 1024..1056.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.pqc.crypto.MessageSigner;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import org.bouncycastle.util.Pack;

public class MerkleSigner implements MessageSigner
{
    /**
     * Holds the raw key bytes set by init: private key data for signing, public key data for
     * verifying. generateSignature and verifySignature depend on init having run first.
     */
    public byte[] key;
    public final XmssParams parameters;

    /**
     * Rejects digests of the wrong width up front, because the offset arithmetic everywhere
     * assumes 32-byte nodes and a 64-byte message hash.
     */
    public MerkleSigner(Digest treeDigest, Digest signDigest)
    {
        if (treeDigest.getDigestSize() != 32)
        {
            throw new IllegalArgumentException("n-digest needs to produce 32 bytes of output");
        }
        if (signDigest.getDigestSize() != 64)
        {
            throw new IllegalArgumentException("2n-digest needs to produce 64 bytes of output");
        }

        parameters = new XmssParams(treeDigest, signDigest);
    }

    /**
     * Zeroes n bytes starting at off; n must be at least 0 and off + n must lie within the array.
     */
    public final void clear(byte[] array, int off, int n)
    {
        for (int i = 0; i != n; i++)
        {
            array[off + i] = 0;
        }
    }

    //由私钥种子构建树根和验证路径
    public static void buildAuthPath(XmssParams ctx, byte[] root, byte[] authPath, int authPathOffset, Address2.AddressState address, byte[] privateSeed, byte[] publicSeed, int h)
    {
        Address2.AddressState nodeAddress = new Address2.AddressState(address);

        // levels holds 64 nodes of 32 bytes in heap order: the level with n nodes starts at byte
        // n*32, so the 32 leaves fill 1024..2048 and the root sits at 32.
        byte[] levels = new byte[2048];                       //树结点
        byte[] cache = new byte[1024];                 //缓存
        // Room for 32 public keys of 67 × 32 bytes each (32 × 2144 = 68608).
        byte[] publicKey = new byte[68608];       //公钥

        int j, l;

        // Compute sign nodes
        nodeAddress.keyPairAddress = 0;
        // One 32-byte value per leaf index 0..31 goes into cache at index*32, filling all 1024
        // bytes.
        while (nodeAddress.keyPairAddress < 32)
        {
            // calculate the tree node
            TreeNodeGen.computeNode(ctx, cache, (int) (nodeAddress.keyPairAddress * 32), privateSeed, nodeAddress);

            nodeAddress.keyPairAddress++;
        }

        // Compute public key
        WotsPlus wotsPlus = new WotsPlus();

        nodeAddress.keyPairAddress = 0;

        while (nodeAddress.keyPairAddress < 32)
        {
            // The key for leaf k is built from cache bytes at k*32 and stored at k*67*32, so
            // consecutive keys never overlap.
            wotsPlus.generatePublicKey(ctx, publicKey, (int) (67L * nodeAddress.keyPairAddress * 32L), cache, (int) (nodeAddress.keyPairAddress * 32L), publicSeed, 0);
            nodeAddress.keyPairAddress++;
        }

        // Hash that down to leaf
        nodeAddress.keyPairAddress = 0;

        while (nodeAddress.keyPairAddress < 32)                   //每个 wots公钥计算一个叶子哈希
        {
            // Leaf k lands at 1024 + k*32, the leaf level of the levels layout.
            Address2.hashLeaf(ctx, levels, (int) (nodeAddress.keyPairAddress * 32 + 1024L), publicKey, (int) (nodeAddress.keyPairAddress * 67L * 32L), publicSeed, 0);

            nodeAddress.keyPairAddress++;
        }

        // Build tree from the 32 leaves; the level with n nodes starts at n * 32
        l = 0;
        // Each pass hashes sibling pairs of the level with lmax nodes into the level above. For
        // example, at lmax = 32, j = 4 reads the pair at 1152 and writes node 16*32 + 2*32 = 576.
        // The last argument (7 + l) * 64 differs per level, and computeRootFromPath uses the same
        // per-level value so both sides agree.
        for (int lmax = 32; lmax > 0; lmax >>>= 1)
        {
            for (j = 0; j < lmax; j += 2)
            {
                ctx.hashNodes(levels, (lmax >>> 1) * 32 + (j >>> 1) * 32, levels, lmax * 32 + j * 32, publicSeed, (7 + l) * 2 * 32);
            }

            l++;
        }

        //以地址中的叶子索引取出每一层的兄弟节点
        for (j = 0, l = (int) address.keyPairAddress; j < h; j++)
        {
            // The sibling at level j has index (l >>> j) ^ 1. For leaf l = 22 this gives leaf 23
            // at 1024 + 736 = 1760, then node 10 of the 16-node level at 512 + 320 = 832. Written
            // for h = 5, matching the 32 leaves.
            System.arraycopy(levels, (32 >>> j) * 32 + 32 * ((l >>> j) ^ 1), authPath, authPathOffset + (j * 32), 32);
        }

        System.arraycopy(levels, 32, root, 0, 32);
    }

    /**
     * Climbs from a leaf to the root. At each level the low bit of leafIdx decides whether the
     * running node is a right child (the authPath node goes left) or a left child, and the pair is
     * hashed with the per-level value buildAuthPath uses. With h = 5 it reads 160 path bytes and
     * performs 5 hashes, the last one writing root.
     */
    public static void computeRootFromPath(XmssParams ctx, byte[] root, byte[] leaf, int leafIdx, byte[] authPath, int authPathOffset, byte[] publicSeed, int h)
    {
        byte[] buffer = new byte[2 * 32];

        // If leafIdx is odd (last bit = 1), current path element is a right child
        // and authPath has to go to the left.
        // Otherwise, it is the other way around
        if ((leafIdx & 1) != 0)
        {
            for (int i = 0; i < 32; i++)
            {
                buffer[32 + i] = leaf[i];
            }
            for (int i = 0; i < 32; i++)
            {
                buffer[i] = authPath[authPathOffset + i];
            }
        }
        else
        {
            for (int i = 0; i < 32; i++)
            {
                buffer[i] = leaf[i];
            }
            for (int i = 0; i < 32; i++)
            {
                buffer[32 + i] = authPath[authPathOffset + i];
            }
        }
        // Moves past the first path node; the loop then consumes the remaining h - 1.
        authPathOffset += 32;

        for (int i = 0; i < h - 1; i++)
        {
            leafIdx >>>= 1;
            if ((leafIdx & 1) != 0)
            {
                // Hashing into buffer[32..] leaves the new node on the right, so the sibling
                // copied next fills the left half; the else branch mirrors this.
                ctx.hashNodes(buffer, 32, buffer, 0, publicSeed, (7 + i) * 2 * 32);

                for (int j = 0; j < 32; j++)
                {
                    buffer[j] = authPath[authPathOffset + j];
                }
            }
            else
            {
                ctx.hashNodes(buffer, 0, buffer, 0, publicSeed, (7 + i) * 2 * 32);
                for (int j = 0; j < 32; j++)
                {
                    buffer[32 + j] = authPath[authPathOffset + j];
                }
            }
            authPathOffset += 32;
        }
        ctx.hashNodes(root, 0, buffer, 0, publicSeed, (7 + h - 1) * 2 * 32);
    }

    @Override
    public void init(boolean forSigning, CipherParameters param)
    {
        if (forSigning)
        {
            // param must be SPHINCSPrivateKeyParameters when signing and
            // SPHINCSPublicKeyParameters otherwise, or the cast throws ClassCastException.
            key = ((SPHINCSPrivateKeyParameters) param).getKeyData();
        }
        else
        {
            key = ((SPHINCSPublicKeyParameters) param).getKeyData();
        }
    }

    @Override
    public boolean verifySignature(byte[] message, byte[] signature)
    {
        return verify(parameters, message, signature, key);
    }

    @Override
    public byte[] generateSignature(byte[] message)
    {
        return sign(parameters, message, key);
    }

    /**
     * Builds a 41000-byte signature: R at 0..32, the little-endian index at 32..40, the
     * WotsSignatureGen.sign output from 40, then twelve layers of a 67*32-byte block plus a 5-node
     * path. sk needs at least 1088 bytes: bytes 32..1056 serve as the 1024-byte hash key, and
     * bytes 1056..1088 feed the index hash.
     */
    public byte[] sign(XmssParams ctx, byte[] msg, byte[] sk)
    {
        int h = 5;
        byte[] sig = new byte[41000];

        byte[] random = new byte[32];//随机值 R
        byte[] message = new byte[64];//消息哈希 mHash

        long[] idx_tmp = new long[8];

        byte[] root = new byte[32];
        byte[] hash_key = new byte[1024];

        byte[] private_key = new byte[32 + 32 + 32 * 32];//1088
        for (int i = 0; i < private_key.length; i++)
        {
            private_key[i] = sk[i];
        }

        //私钥的最后32字节写入sig的 40968-41000
        System.arraycopy(private_key, 1056, sig, 40968, 32);

        Digest digest = ctx.getDigest();
        byte[] hash = new byte[digest.getDigestSize()];
        // The index hash covers sk bytes 1056..1088 followed by the message; the staging bytes in
        // sig are zeroed right after.
        digest.update(sig, 40968, 32);
        digest.update(msg, 0, msg.length);
        digest.doFinal(hash, 0);
        clear(sig, 40968, 32); //内容清零


        // Reading eight longs needs a digest output of at least 64 bytes, or littleEndianToLong
        // reads past hash.
        for (int i = 0; i != 8; i++)
        {
            idx_tmp[i] = Pack.littleEndianToLong(hash, i * 8);
        }
        // Only idx_tmp[0] is used; the mask keeps 60 bits, five per layer for twelve layers.
        long idx = idx_tmp[0] & 0xfffffffffffffffL; // lower 60 bits: 12 layers of h bits

        // R is hash bytes 16..48, staged at 39912 for the message hash and later also written to
        // sig[0..32].
        System.arraycopy(hash, 16, random, 0, 32);
        System.arraycopy(random, 0, sig, 39912, 32);

        Address2.AddressState ads = new Address2.AddressState();
        ads.type = 11;
        ads.treeAddress = 0;
        ads.keyPairAddress = 0;

        //私钥中的1024字节复制到 sig 的 39944-40968
        System.arraycopy(private_key, 32, sig, 39944, 1024);
        Address2.deriveKey(ctx, sig, 40968, h, private_key, ads, sig, 39944);

        // Tree hash over R, the 1024 bytes and the 32 bytes at 40968
        digest = ctx.getDigest();
        // Hashes the 1088 contiguous staged bytes 39912..41000 (R, the 1024-byte block and the 32
        // bytes at the position given to deriveKey), plus the message, into the 64-byte message
        // hash.
        digest.update(sig, 39912, 32 + 32 + 1024);//1088
        digest.update(msg, 0, msg.length);
        digest.doFinal(message, 0);


        Address2.AddressState wotsAddress = new Address2.AddressState();
        wotsAddress.type = 12;
        // For example, an idx ending in binary 10110 gives keyPairAddress 22, and treeAddress
        // keeps the remaining 55 bits for later layers.
        wotsAddress.keyPairAddress = (int) (idx & (((long) 1 << h) - 1));//lower h bits
        wotsAddress.treeAddress = idx >>> h; // drop lowest h bits

        for (int i = 0; i < 32; i++)
        {
            sig[i] = random[i];
        }
        System.arraycopy(private_key, 32, hash_key, 0, 1024);
        for (int i = 0; i < 8; i++)
        {
            // Stores idx little-endian, the order verify reads back from bytes 32..40.
            sig[32 + i] = (byte) ((idx >>> (8 * i)) & 0xFF);//sig的32-40写入idx
        }


        byte[] seed = new byte[32];

        TreeNodeGen.computeNode(ctx, seed, 0, private_key, wotsAddress);
        WotsSignatureGen wots = new WotsSignatureGen();

        int offset = 40;    //R(32) + idx(8)

        // off becomes 40 plus the byte count returned by wots.sign, which is where the first layer
        // begins.
        int off = offset + wots.sign(ctx, sig, offset, root, seed, hash_key, message);

        WotsPlus wotsPlus = new WotsPlus();
        //每一层: wots签名 (2144) + 验证路径 (160)
        for (int i = 0; i < 12; i++)
        {
            // type is overwritten with the layer number, so each layer's seed from computeNode
            // uses a different address type.
            wotsAddress.type = i;
            TreeNodeGen.computeNode(ctx, seed, 0, private_key, wotsAddress);

            wotsPlus.verify(ctx, sig, off, root, seed, hash_key);
            off += 32 * 67;
            buildAuthPath(ctx, root, sig, off, wotsAddress, private_key, hash_key, h);
            // Each layer adds 67*32 + 5*32 = 2304 bytes.
            off += h * 32;

            long treeAddress = wotsAddress.treeAddress;
            // The next 5 bits of the index pick the leaf for the next layer, matching how verify
            // consumes memo_ul.
            wotsAddress.keyPairAddress = (int) (treeAddress & (((long) 1 << h) - 1));
            wotsAddress.treeAddress = treeAddress >>> h;
        }

        // Zeroes only the local copy; the key field keeps its bytes.
        clear(private_key, 0, private_key.length);
        return sig;
    }

    //验证签名
    public boolean verify(final XmssParams ctx, byte[] m, byte[] sig_msg, byte[] pk)
    {
        // Returns true only when the root rebuilt through all twelve layers equals pk bytes
        // 1024..1056. pk must hold at least 1056 bytes, and the signature must be exactly 41000
        // bytes or an IllegalArgumentException is thrown.
        int sig_msg_len = sig_msg.length;

        int h = 5;
        byte[] wots_pk = new byte[67 * 32];
        byte[] leaf = new byte[32], root = new byte[32];
        byte[] sig = new byte[41000];
        byte[] pub_key = new byte[1056];
        if (sig_msg_len != 41000)
        {
            throw new IllegalArgumentException("signature wrong size");
        }

        byte[] mHash = new byte[64];

        for (int i = 0; i < 1056; i++)
        {
            pub_key[i] = pk[i];
        }

        byte[] r = new byte[32];
        for (int i = 0; i < 32; i++)
        {
            r[i] = sig_msg[i + 0];
        }

        for (int i = 0; i < sig_msg_len; i++)
        {
            sig[i] = sig_msg[i + 0];
        }


        Digest digest = ctx.getDigest();
        digest.update(r, 0, 32);//32
        digest.update(pub_key, 0, 1056);//1056
        digest.update(m, 0, m.length);//mLen
        // This message hash covers r, all 1056 public key bytes and the message.
        digest.doFinal(mHash, 0);


        //从sig的32-40读出索引 idx
        long memo_ul = 0;
        for (int i = 0; i < 8; i++)
        {
            // Rebuilds the little-endian index; the shifted bytes occupy disjoint bits, so the XOR
            // acts as an OR.
            memo_ul ^= (long) (sig[32 + i] & 0xFF) << (8 * i);
        }

        new WotsSignatureGen();
        int offset = 8 + 32;
        // Fills root from the block at offset 40 and mHash; that root is the input to the first
        // layer.
        WotsSignatureGen.generatePkFromSig(ctx, root, sig, offset, pub_key, mHash);
        // the 12 layers start after R(32), idx(8) and the 13312 bytes read above
        offset = 13352;

        WotsPlus wotsPlus = new WotsPlus();

        // Each layer turns its 67*32-byte block into wots_pk under the current root, hashes that
        // into a leaf, and climbs the 5-node path to a new root.
        for (int i = 0; i < 12; i++)
        {
            wotsPlus.sign(ctx, wots_pk, sig, offset, root, pub_key);
            offset += 67 * 32;
            Address2.hashLeaf(ctx, leaf, 0, wots_pk, 0, pub_key, 0);
            // The low 5 bits of memo_ul give this layer's leaf index; the shift by h exposes the
            // next layer's bits.
            computeRootFromPath(ctx, root, leaf, (int) (memo_ul & (((long) 1 << h) - 1)), sig, offset, pub_key, h);
            memo_ul >>= h;
            //offset增量+160
            offset += h * 32;
        }

        boolean result = true;
        for (int i = 0; i < 32; i++)
        {
            // All 32 bytes are compared, and any mismatch makes the result false.
            if (root[i] != pub_key[i + 0x0400])
                result = false;

        }


        return result;
    }

}
