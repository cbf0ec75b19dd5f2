package com.pd.sdk;

/**
 * Takes a Request through handle and exposes a KeyPairParams through getResponse.
 */
public interface MessageHandler {
    void handle(Request req);

    KeyPairParams getResponse();
}
