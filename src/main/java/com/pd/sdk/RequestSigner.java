package com.pd.sdk;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: adds appKey and timestamp, then a signature over all parameters in
 * name order ("a=1&b=2"), either HMAC-SHA256 keyed with the secret (useSecret) or MD5 of the
 * text followed by the secret.
 */
public class RequestSigner {

    public static Map<String, String> sign(boolean useSecret, String key, String secret, String timestamp, Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        signed.remove("signature");
        signed.put("appKey", key == null ? "" : key);
        signed.put("timestamp", timestamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        String secretText = secret == null ? "" : secret;
        String signature = useSecret
                ? new HmacUtils(HmacAlgorithms.HMAC_SHA_256, secretText).hmacHex(text.toString())
                : DigestUtils.md5Hex(text + secretText);
        signed.put("signature", signature);
        return signed;
    }
}
