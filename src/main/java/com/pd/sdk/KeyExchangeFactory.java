/*
 * Interface extending CryptoFactory for key exchange: unwrap a pre-master key with a private key,
 * sign server parameters over both random values, and derive a master secret.
 */
package com.pd.sdk;

import java.security.PrivateKey;

import javax.crypto.SecretKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public interface KeyExchangeFactory extends CryptoFactory {

    SecretKey decryptPreMaster(AlgorithmIdentifier pubkey, PrivateKey peerCert);

    byte[] signServerParams(AlgorithmIdentifier sigparm, PrivateKey param, byte[] peerRand, byte[] selfRand);

    SecretKey deriveMasterSecret(AlgorithmIdentifier pubkey, SecretKey preMasterKey);
}
