/*
 * Generates GMSS key pairs. handle or initializeWithStrength stores layer parameters and random
 * per-layer seeds through setParameters, and getResponse builds the pair, falling back to a
 * default four-layer setup when nothing was set. Building runs from the bottom layer, index
 * treeCount-1, up to layer 0: each layer's current tree is built from its seed, and every layer
 * above the bottom signs the root of the layer beneath with a Winternitz one-time key. A second
 * pass builds the next tree for each layer below the top. The root of layer 0 becomes the public
 * key, and seeds, paths, tree hash states and signatures form the private key.
 */
package com.pd.sdk;

import java.security.SecureRandom;
import java.util.Vector;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.pqc.crypto.gmss.GMSSDigestProvider;
import org.bouncycastle.pqc.crypto.gmss.GMSSKeyGenerationParameters;
import org.bouncycastle.pqc.crypto.gmss.GMSSParameters;
import org.bouncycastle.pqc.crypto.gmss.GMSSPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.gmss.GMSSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.gmss.GMSSRootCalc;
import org.bouncycastle.pqc.crypto.gmss.Treehash;
import org.bouncycastle.pqc.crypto.gmss.util.GMSSRandom;
import org.bouncycastle.pqc.crypto.gmss.util.WinternitzOTSVerify;
import org.bouncycastle.pqc.crypto.gmss.util.WinternitzOTSignature;

public class TreeSigner implements MessageHandler {


    public Digest digest;

    public int digestLength;

    public GMSSDigestProvider provider;

    /**
     * These per-layer arrays are indexed by layer, where 0 is the top layer whose root forms the
     * public key.
     */
    public int[] kValues;
    public int[] treeHeights;
    public int[] winternitzParams;
    public int treeCount;
    /**
     * Starting seed of each layer; buildKeyPair works on copies, so these keep their values for
     * the private key.
     */
    public byte[][] seeds;
    /**
     * Seed state of layers 1 to treeCount-1 after their next tree was built, stored at index
     * layer-1.
     */
    public byte[][] authSeeds;
    /**
     * One Winternitz signature per non-bottom layer over the root of the layer beneath it, filled
     * by buildTreeLevel.
     */
    public byte[][] roots;
    public GMSSRandom prf;

    /**
     * Set by setParameters; while false, buildKeyPair calls initDefault first.
     */
    public boolean initialized = false;
    public GMSSParameters params;
    public GMSSKeyGenerationParameters keyParams;

    public static final String OID = "1.3.6.1.4.1.8301.3.1.3.3";

    /**
     * One digest instance sets the size of every buffer and drives the seed generator.
     */
    public TreeSigner(GMSSDigestProvider provider) {
        this.provider = provider;
        digest = this.provider.get();
        digestLength = digest.getDigestSize();
        prf = new GMSSRandom(digest);
    }

    @Override
    public void handle(KeyGenerationParameters message) {
        setParameters(message);
    }

    /**
     * Builds a fresh pair from the stored seeds, so repeated calls without a new handle reuse the
     * same seeds.
     */
    @Override
    public AsymmetricCipherKeyPair getResponse() {
        return buildKeyPair();
    }

    public final AsymmetricCipherKeyPair buildKeyPair() {
        if (!initialized) {
            initDefault();
        }
        // Arrays with treeCount - 1 entries serve layers 1 to treeCount-1 at index layer-1, so at
        // least one layer is needed or allocation fails with a negative size.
        byte[][][] authPaths = new byte[treeCount][][];
        byte[][][] authPathForAuthTree = new byte[treeCount - 1][][];
        Treehash[][] authenticationPaths = new Treehash[treeCount][];
        Treehash[][] authenticationPathsForAuthTree = new Treehash[treeCount - 1][];
        Vector[] roots = new Vector[treeCount];
        Vector[] rootsForAuthTree = new Vector[treeCount - 1];
        Vector[][] treeHashes = new Vector[treeCount][];
        Vector[][] treeHashesForAuthTree = new Vector[treeCount - 1][];
        for (int j = 0; j < treeCount; j++) {
            authPaths[j] = new byte[treeHeights[j]][digestLength];
            // Room for height minus K tree hash instances, for example 10 - 2 = 8; the loops below
            // replace it with the calculator's own array.
            authenticationPaths[j] = new Treehash[treeHeights[j] - kValues[j]];
            if (j > 0) {
                authPathForAuthTree[j - 1] = new byte[treeHeights[j]][digestLength];
                authenticationPathsForAuthTree[j - 1] = new Treehash[treeHeights[j] - kValues[j]];
            }
            roots[j] = new Vector<>();
            if (j > 0) {
                rootsForAuthTree[j - 1] = new Vector<>();
            }
        }
        byte[][] concatenatedSeeds = new byte[treeCount][digestLength];
        byte[][] rootSigs = new byte[treeCount - 1][digestLength];
        // prf.nextSeed advances the seed it is given, so the builders get copies and seeds keeps
        // the starting values.
        byte[][] seedCopy = new byte[treeCount][digestLength];
        for (int j = 0; j < treeCount; j++) {
            System.arraycopy(seeds[j], 0, seedCopy[j], 0, digestLength);
        }
        this.roots = new byte[treeCount - 1][digestLength];
        // Build the trees from the bottom layer up; each upper root is signed by the layer below
        for (int j = treeCount - 1; j >= 0; j--) {
            GMSSRootCalc baumHilfe = null;
            // The bottom layer has no root to sign, so it starts from null; every other layer
            // signs the root just stored for layer j+1, which is why j counts down.
            if (j == treeCount - 1) {
                baumHilfe = buildTreeLevel(null, roots[j],
                        seedCopy[j], j);
            } else {
                baumHilfe = buildTreeLevel(concatenatedSeeds[j + 1], roots[j],
                        seedCopy[j], j);
            }
            for (int k = 0; k < treeHeights[j]; k++) {
                System.arraycopy(baumHilfe.getAuthPath()[k], 0, authPaths[j][k], 0,
                        digestLength);
            }
            treeHashes[j] = baumHilfe.getRetain();
            authenticationPaths[j] = baumHilfe.getTreehash();
            // concatenatedSeeds[j] now holds layer j's root, and the entry at index 0 becomes the
            // public key.
            System.arraycopy(baumHilfe.getRoot(), 0, concatenatedSeeds[j], 0,
                    digestLength);
        }
        // Builds the next tree of layers 1 to treeCount-1 from the seed state left after the
        // current tree, so its leaves follow on from the current tree's leaves, for example after
        // the first 1024 at height 10.
        for (int j = treeCount - 2; j >= 0; j--) {
            GMSSRootCalc baumHilfe = buildAuthPath(rootsForAuthTree[j],
                    seedCopy[j + 1], j + 1);
            for (int k = 0; k < treeHeights[j + 1]; k++) {
                System.arraycopy(baumHilfe.getAuthPath()[k], 0,
                        authPathForAuthTree[j][k], 0, digestLength);
            }
            treeHashesForAuthTree[j] = baumHilfe.getRetain();
            authenticationPathsForAuthTree[j] = baumHilfe.getTreehash();
            // rootSigs[j] gets the next tree's root for layer j+1.
            System.arraycopy(baumHilfe.getRoot(), 0, rootSigs[j], 0,
                    digestLength);
            // Keeps the seed as advanced past the next tree so later trees of this layer continue
            // from there.
            System.arraycopy(seedCopy[j + 1], 0, authSeeds[j], 0, digestLength);


        }


        GMSSPublicKeyParameters pubKey = new GMSSPublicKeyParameters(concatenatedSeeds[0], params);
        GMSSPrivateKeyParameters privKey = new GMSSPrivateKeyParameters(seeds, authSeeds, authPaths,
                authPathForAuthTree, authenticationPaths, authenticationPathsForAuthTree,
                roots, rootsForAuthTree, treeHashes, treeHashesForAuthTree,
                rootSigs, this.roots, params, provider);

        return new AsymmetricCipherKeyPair(pubKey, privKey);
    }

    /**
     * Builds one layer's current tree by deriving a one-time key per leaf from the seed and
     * feeding the public keys to GMSSRootCalc, which keeps the authentication path, retained nodes
     * and tree hash states. It prints to stderr and returns null if the calculator reports the
     * tree unfinished.
     */
    public final GMSSRootCalc buildTreeLevel(byte[] seedForTop,
                                    Vector roots,
                                    byte[] seed,
                                    int index) {
        byte[] firstN = new byte[digestLength];
        byte[] freshSeedFor = new byte[digestLength];
        // Seed for leaf 0's one-time key; the call also advances seed.
        byte[] tobictHashed = prf.nextSeed(seed);
        GMSSRootCalc baumHilfe = new GMSSRootCalc(
                treeHeights[index],
                kValues[index],
                provider
        );
        baumHilfe.initialize(roots);
        byte[] otsSeedTmp;
        if (index == treeCount - 1) {
            WinternitzOTSignature otsHilf = new WinternitzOTSignature(tobictHashed, provider.get(),
                    winternitzParams[index]);
            otsSeedTmp = otsHilf.getPublicKey();
        } else {
            // For an upper layer, leaf 0's key signs the lower layer's root, the signature is kept
            // in this.roots, and verifying it against that root recomputes the one-time public key
            // used as the leaf.
            WinternitzOTSignature otsHilf = new WinternitzOTSignature(tobictHashed, provider.get(),
                    winternitzParams[index]);
            this.roots[index] = otsHilf.getSignature(seedForTop);
            WinternitzOTSVerify rand = new WinternitzOTSVerify(provider.get(),
                    winternitzParams[index]);
            otsSeedTmp = rand.Verify(seedForTop, this.roots[index]);
        }
        baumHilfe.update(otsSeedTmp);
        // Seeds for the tree hash instances are taken at leaves 3, 6, 12, ...
        int tau = 3;
        int seedCounter = 0;
        // Leaf 0 was fed above, so this covers leaves 1 to 2^height - 1, for example 1 to 1023 at
        // height 10.
        for (int leaf = 1; leaf < (1 << treeHeights[index]); leaf++) {
            // With height 10 and K 2 the cap is 8 seeds, taken at leaves 3, 6, 12, 24, 48, 96, 192
            // and 384, all below 1024.
            if (leaf == tau && seedCounter < (treeHeights[index] - kValues[index])) {
                baumHilfe.initializeTreehashSeed(seed, seedCounter);
                tau *= 2;
                seedCounter++;
            }
            tobictHashed = prf.nextSeed(seed);
            WinternitzOTSignature otsHilf = new WinternitzOTSignature(tobictHashed, provider.get(),
                    winternitzParams[index]);
            baumHilfe.update(otsHilf.getPublicKey());
        }
        if (baumHilfe.wasFinished()) {
            return baumHilfe;
        } else {
            System.err.println("Baum noch nicht fertig konstruiert!!!");
            return null;
        }
    }

    /**
     * Chooses a preset from strength; the number of signatures is 2 to the sum of tree heights,
     * giving 2^10 = 1024 up to 10, 2^20 up to 20 and 2^40 above.
     */
    public void initializeWithStrength(int strength, SecureRandom rand) {
        GMSSKeyGenerationParameters params;
        if (strength <= 10) {
            int[] heightOfTrees = {10};
            int[] winternitzParameter = {3};
            int[] K = {2};
            GMSSParameters gropyParams = new GMSSParameters(1,
                    heightOfTrees, winternitzParameter, K);
            params = new GMSSKeyGenerationParameters(
                    rand, gropyParams);
        } else if (strength <= 20) {
            int[] heightOfTrees = {10, 10};
            int[] winternitzParameter = {5, 4};
            int[] K = {2, 2};
            GMSSParameters gropyParams = new GMSSParameters(2,
                    heightOfTrees, winternitzParameter, K);
            params = new GMSSKeyGenerationParameters(
                    rand, gropyParams);
        } else {
            int[] heightOfTrees = {10, 10, 10, 10};
            int[] winternitzParameter = {9, 9, 9, 3};
            int[] K = {2, 2, 2, 2};
            GMSSParameters gropyParams = new GMSSParameters(4,
                    heightOfTrees, winternitzParameter, K);
            params = new GMSSKeyGenerationParameters(
                    rand,gropyParams);
        }
        setParameters(params);
    }

    /**
     * Builds a layer's next tree like buildTreeLevel but without a signed root, so every leaf is a
     * one-time public key from the seed. It prints to stderr and returns null if unfinished.
     */
    public final GMSSRootCalc buildAuthPath(Vector roots,
                                   byte[] seed,
                                   int index) {
        byte[] freshSeed = new byte[treeCount];
        GMSSRootCalc baumHilfe = new GMSSRootCalc(
                treeHeights[index],
                kValues[index],
                provider
        );
        baumHilfe.initialize(roots);
        int tau = 3;
        int seedCounter = 0;
        // No leaf is fed before the loop, so it starts at 0 and still makes 2^height updates.
        for (int leaf = 0; leaf < (1 << treeHeights[index]); leaf++) {
            if (leaf == tau && seedCounter < (treeHeights[index] - kValues[index])) {
                baumHilfe.initializeTreehashSeed(seed, seedCounter);
                tau *= 2;
                seedCounter++;
            }
            byte[] tobictHashed = prf.nextSeed(seed);
            WinternitzOTSignature otsHilf = new WinternitzOTSignature(tobictHashed, provider.get(),
                    winternitzParams[index]);
            baumHilfe.update(otsHilf.getPublicKey());
        }
        if (baumHilfe.wasFinished()) {
            return baumHilfe;
        } else {
            System.err.println("N\ufffdchster Baum noch nicht fertig konstruiert!!!");
            return null;
        }
    }

    /**
     * Casts to GMSSKeyGenerationParameters, so any other subclass throws ClassCastException. It
     * copies the parameter values, replaces all seeds with fresh random bytes from
     * CryptoServicesRegistrar's SecureRandom, and sets initialized.
     */
    public void setParameters(KeyGenerationParameters param) {
        keyParams = (GMSSKeyGenerationParameters) param;
        params = new GMSSParameters(
                this.keyParams.getParameters().getNumOfLayers(),
                this.keyParams.getParameters().getHeightOfTrees(),
                this.keyParams.getParameters().getWinternitzParameter(),
                this.keyParams.getParameters().getK()
        );
        treeCount = params.getNumOfLayers();
        treeHeights = params.getHeightOfTrees();
        winternitzParams = params.getWinternitzParameter();
        kValues = params.getK();
        seeds = new byte[treeCount][digestLength];
        authSeeds = new byte[treeCount - 1][digestLength];
        SecureRandom rand = CryptoServicesRegistrar.getSecureRandom();
        for (int i = 0; i < treeCount; i++) {
            rand.nextBytes(seeds[i]);
            // Advances each new seed once and discards the output.
            prf.nextSeed(seeds[i]);
        }
        initialized = true;
    }

    /**
     * Four layers of height 10 give 2^40 signatures, with Winternitz parameter 3 in every layer.
     */
    public final void initDefault() {
        int[] heightOfTrees = {10, 10, 10, 10};
        int[] winternitzParameter = {3, 3, 3, 3};
        int[] K = {2, 2, 2, 2};
        GMSSParameters gropyParams = new GMSSParameters(4,
                heightOfTrees, winternitzParameter, K);
        GMSSKeyGenerationParameters genParam = new GMSSKeyGenerationParameters(
                CryptoServicesRegistrar.getSecureRandom(), gropyParams);
        setParameters(genParam);
    }
}
