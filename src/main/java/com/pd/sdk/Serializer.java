package com.pd.sdk;

public interface Serializer
{
    /**
     * Turns the given parameters into a byte array; each implementation defines the format.
     */
    byte[] encode(AsymmetricParams params);
}
