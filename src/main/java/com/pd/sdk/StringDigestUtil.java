/*
 * Hashes a string with SM3Digest after encoding it in the named charset, returning either the raw
 * digest bytes or a lowercase hex string. Each call creates its own digest, so calls share no
 * state.
 */
package com.pd.sdk;

import org.bouncycastle.util.encoders.Hex;

public class StringDigestUtil {

    public static byte[] digestBytes(String data, String charset) throws Exception {

        SM3Digest digest = new SM3Digest();

        // An unknown charset name makes getBytes throw, and that exception propagates through the
        // throws clause.
        byte[] bytes = data.getBytes(charset);

        digest.update(bytes, 0, bytes.length);

        byte[] digestResult = new byte[digest.getDigestSize()];

        digest.doFinal(digestResult, 0);

        return digestResult;
    }

    public static String digestHex(String data, String charset) throws Exception {

        SM3Digest digest = new SM3Digest();

        byte[] bytes = data.getBytes(charset);

        digest.update(bytes, 0, bytes.length);

        byte[] digestResult = new byte[digest.getDigestSize()];

        digest.doFinal(digestResult, 0);

        return Hex.toHexString(digestResult);

    }
}
