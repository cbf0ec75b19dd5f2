/*
 * Callback contract that receives a byte array, either alone or tagged with a numeric id.
 */
package com.pd.sdk;

public interface ByteCallback {
    void accept(byte[] bytes);
    void acceptWithId(long id, byte[] bytes);
}
