package com.pd.sdk;

/**
 * Receives what an encoder made by an {@link EncoderFactory} reports.
 */
public interface ResultCallback {
}
