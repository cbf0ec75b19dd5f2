package com.pd.sdk;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;

/**
 * Supplies a JCA key factory for an algorithm name.
 */
public interface KeyFactorySupplier {

    KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException;
}
