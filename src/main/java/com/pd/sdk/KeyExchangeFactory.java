package com.pd.sdk;

import java.security.PrivateKey;

import javax.crypto.SecretKey;

/**
 * Adds pre-master decryption, server parameter signing and master secret derivation to
 * CryptoFactory.
 */
public interface KeyExchangeFactory extends CryptoFactory {

    PreMasterSecret decryptPreMaster(AlgorithmIdentifier2 pubkey, PrivateKey peerCert);

    ServerKeySignature signServerParams(AlgorithmIdentifier2 sigparm, PrivateKey param, byte[] peerRand, byte[] selfRand);

    DerivedSecret deriveMasterSecret(AlgorithmIdentifier2 pubkey, SecretKey preMasterKey);
}
