/*
 * Declares a byte-array transform with a separate getOutput accessor.
 */
package com.pd.sdk;

public interface ByteTransform {
   byte[] apply(byte[] in);
   byte[] getOutput();
}
