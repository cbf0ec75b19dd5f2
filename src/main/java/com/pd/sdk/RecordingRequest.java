package com.pd.sdk;

/**
 * Where and how a recording is written.
 */
public abstract class RecordingRequest {
}
