package com.pd.sdk;

/**
 * A TLS session: its identifier and the parameters kept for resuming it.
 */
public interface TlsSession {

    byte[] getSessionId();

    SessionParameters getSession();

    boolean hasSession();

    void invalidate();
}
