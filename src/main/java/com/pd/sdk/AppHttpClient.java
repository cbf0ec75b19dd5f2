/*
 * Signs request parameters for four request kinds by passing them with the server time to
 * RequestSigner; the flag string "1" turns on signing with the secret.
 */
package com.pd.sdk;

import java.util.Map;

/**
 * The app's request signer: every form signs with the server time through RequestSigner.
 */
public class AppHttpClient implements HttpRequestHandler {

    /**
     * The timestamp is the server time as a decimal string, read anew on each call.
     */
    private static Map<String, String> signNow(String k, String s, Map<String, String> params, boolean useSecret) {
        return RequestSigner.sign(useSecret, k, s, String.valueOf(DateUtils2.getServerTime()), params);
    }

    @Override
    public Map<String, String> signGet(String k, String s, Map<String, String> params, String useS) {
        return signNow(k, s, params, "1".equals(useS));
    }

    @Override
    public Map<String, String> sign(String k, String s, Map<String, String> params, String useS) {
        return signNow(k, s, params, "1".equals(useS));
    }

    @Override
    public Map<String, String> signQuery(String k, String s, Map<String, String> params, String useS) {
        return signNow(k, s, params, "1".equals(useS));
    }

    /**
     * Ignores useS and always signs with the secret.
     */
    @Override
    public Map<String, String> signWithSecret(String k, String s, Map<String, String> params, String useS) {
        return signNow(k, s, params, true);
    }
}
