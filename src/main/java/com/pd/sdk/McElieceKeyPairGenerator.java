/*
 * A JCA KeyPairGenerator for McEliece-CCA2 that wraps a Bouncy Castle lightweight
 * McElieceCCA2KeyPairGenerator. Each initialize overload creates and initializes a fresh engine.
 * One uses default McElieceCCA2Parameters with the caller's SecureRandom; the other uses the m, t
 * and digest from a McElieceCCA2KeyGenParameterSpec with the registrar's SecureRandom.
 * generateKeyPair then wraps the engine's raw key parameters in JCA key classes. An initialize
 * call must come first, because mcElieceEngine is assigned only there.
 */
package com.pd.sdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.pqc.jcajce.provider.mceliece.BCMcElieceCCA2PrivateKey;
import org.bouncycastle.pqc.jcajce.provider.mceliece.BCMcElieceCCA2PublicKey;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2KeyGenerationParameters;
import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2KeyPairGenerator;
import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2Parameters;
import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2PrivateKeyParameters;
import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2PublicKeyParameters;
import org.bouncycastle.pqc.jcajce.spec.McElieceCCA2KeyGenParameterSpec;

public class McElieceKeyPairGenerator
    extends KeyPairGenerator
{
    /**
     * Assigned only by initialize, which replaces it with a new engine on every call.
     */
    public McElieceCCA2KeyPairGenerator mcElieceEngine;

    public McElieceKeyPairGenerator()
    {
        super("McEliece-CCA2");
    }

    @Override
    public KeyPair generateKeyPair()
    {
        AsymmetricCipherKeyPair cipherParameters = mcElieceEngine.generateKeyPair();

        McElieceCCA2PrivateKeyParameters sk = (McElieceCCA2PrivateKeyParameters)cipherParameters.getPrivate();
        McElieceCCA2PublicKeyParameters pk = (McElieceCCA2PublicKeyParameters)cipherParameters.getPublic();

        // Wraps the lightweight parameter objects in the JCA-facing key classes so callers get
        // standard PublicKey and PrivateKey instances.
        return new KeyPair(new BCMcElieceCCA2PublicKey(pk), new BCMcElieceCCA2PrivateKey(sk));
    }

    @Override
    public void initialize(int i, SecureRandom secureRandom)
    {
        mcElieceEngine = new McElieceCCA2KeyPairGenerator();
        // The size argument i is not used. Default McElieceCCA2Parameters apply with the caller's
        // SecureRandom.
        McElieceCCA2KeyGenerationParameters keyGenerationParams = new McElieceCCA2KeyGenerationParameters(secureRandom, new McElieceCCA2Parameters());

        mcElieceEngine.init(keyGenerationParams);
    }

    @Override
    public void initialize(AlgorithmParameterSpec params)
        throws InvalidAlgorithmParameterException
    {
        mcElieceEngine = new McElieceCCA2KeyPairGenerator();
        // The superclass initialize runs before the spec is read. The cast below throws
        // ClassCastException for any other spec type.
        super.initialize(params);
        
        // params must be a McElieceCCA2KeyGenParameterSpec. Randomness comes from RandomProvider, not from the
        // caller.
        McElieceCCA2KeyGenParameterSpec ecParams = (McElieceCCA2KeyGenParameterSpec)params;
        // Randomness comes from CryptoServicesRegistrar.getSecureRandom(), and the spec's m, t and
        // digest set the code parameters.
        McElieceCCA2KeyGenerationParameters keyGenParam = new McElieceCCA2KeyGenerationParameters(CryptoServicesRegistrar.getSecureRandom(), new McElieceCCA2Parameters(
                ecParams.getM(),
                ecParams.getT(),
                ecParams.getDigest()));

        mcElieceEngine.init(keyGenParam);
    }
}
