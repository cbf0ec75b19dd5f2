/*
 * Supplies KeyFactory instances by algorithm name by delegating straight to
 * KeyFactory.getInstance, which throws NoSuchAlgorithmException for unsupported names.
 */
package com.pd.sdk;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;

public class KeyFactoryProvider implements KeyFactorySupplier{
    @Override
    public KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(algorithm);
    }
}
