package com.pd.sdk;

/**
 * Outcome of an HttpUtil request: the response body as text, or the reason it failed.
 */
public interface RequestCallback {
    void onStart();

    void onSuccess(String json);

    void onFailure(String error);
}
