package com.pd.sdk;

import java.security.spec.DSAParameterSpec;
import java.util.Map;
import java.util.Set;

import javax.crypto.spec.DHParameterSpec;
import org.bouncycastle.jce.spec.ECParameterSpec;

/**
 * Provider of algorithm parameters.
 */
public interface ParamProvider {

    /**
     * Raw Set and Map types mean callers cast elements themselves, unchecked.
     */
    Set getAlgorithms();

    Map getParamMap();

    /**
     * Return a DSA parameter set.
     */
    DSAParameterSpec getDsaParams(int keySize);

    /**
     * Return a DH parameter set.
     */
    DHParameterSpec getDhParams(int keySize);

    ECParameterSpec getKeyParams();
}
