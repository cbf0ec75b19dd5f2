package com.pd.sdk;

/**
 * Reports one living face check: a token and the base64 JPEG of the best face image, or a
 * failure message with a code.
 */
public interface VerifyCallback {

    void success(String token, String base64Image);

    void onFail(String message, int code);
}
