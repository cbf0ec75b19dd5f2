package com.pd.sdk;

import java.util.Map;

/**
 * Signs request parameters with a key and secret; useS says whether the secret-keyed signature is
 * used.
 */
public interface HttpRequestHandler {
    Map<String, String> signGet(String k, String s, Map<String, String> params, String useS);

    Map<String, String> sign(String k, String s, Map<String, String> params, String useS);

    Map<String, String> signQuery(String k, String s, Map<String, String> params, String useS);

    Map<String, String> signWithSecret(String k, String s, Map<String, String> params, String useS);
}
