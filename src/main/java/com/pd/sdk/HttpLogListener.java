package com.pd.sdk;

/**
 * Receives a line about each request the HTTP client sends.
 */
public interface HttpLogListener {
    void log(String message);
}
