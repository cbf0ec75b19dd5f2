package com.pd.sdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.pqc.jcajce.provider.mceliece.BCMcElieceCCA2PrivateKey;
import org.bouncycastle.pqc.jcajce.provider.mceliece.BCMcElieceCCA2PublicKey;

public class McElieceKeyPairGenerator
    extends KeyPairGenerator
{
    /**
     * This is null until an initialize overload runs. Calling generateKeyPair before that throws
     * NullPointerException.
     */
    public KeyPairEngine mcElieceEngine;

    public McElieceKeyPairGenerator()
    {
        super("McEliece-CCA2");
    }

    @Override
    public KeyPair generateKeyPair()
    {
        KeyPairParams cipherParameters = mcElieceEngine.generateKeyPair();

        // The engine must produce these key types, otherwise the casts throw ClassCastException.
        ExprSource sk = (ExprSource)cipherParameters.getPrivate();
        LogEntryConfig pk = (LogEntryConfig)cipherParameters.getPublic();

        return new KeyPair(new BCMcElieceCCA2PublicKey(pk), new BCMcElieceCCA2PrivateKey(sk));
    }

    @Override
    public void initialize(int i, SecureRandom secureRandom)
    {
        mcElieceEngine = new KeyPairEngine();
        // The size argument i is not used. Default McElieceParams apply with the caller's
        // SecureRandom.
        KeyGenerationParams keyGenerationParams = new KeyGenerationParams(secureRandom, new McElieceParams());

        mcElieceEngine.init(keyGenerationParams);
    }

    @Override
    public void initialize(AlgorithmParameterSpec params)
        throws InvalidAlgorithmParameterException
    {
        mcElieceEngine = new KeyPairEngine();
        super.initialize(params);
        
        // params must be a McElieceParamSpec. Randomness comes from RandomProvider, not from the
        // caller.
        McElieceParamSpec ecParams = (McElieceParamSpec)params;
        KeyGenerationParams keyGenParam = new KeyGenerationParams(RandomProvider.getSecureRandom(), new McElieceParams(
                ecParams.getM(),
                ecParams.getT(),
                ecParams.getDigest()));

        mcElieceEngine.init(keyGenParam);
    }
}
