/*
 * Takes key generation parameters through handle and exposes an asymmetric key pair through
 * getResponse.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;

public interface MessageHandler {
    void handle(KeyGenerationParameters req);

    AsymmetricCipherKeyPair getResponse();
}
