/*
 * Declares a single method that encodes an asymmetric key parameter as bytes.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public interface Serializer
{
    byte[] encode(AsymmetricKeyParameter params);
}
