/*
 * Holds a session identifier of 1 to 32 bytes together with optional session parameters, behind
 * synchronized accessors that share one lock per instance. invalidate wipes the master secret and
 * drops the parameters, after which hasSession is false and getSession returns null while the
 * identifier stays.
 */
package com.pd.sdk;

import org.bouncycastle.util.Arrays;

public class SessionId implements TlsSession {
    public final byte[] sessionId;
    public SessionParameters session;

    public SessionId(byte[] sessionID, SessionParameters sessionParameters) {
        if (sessionID == null) {
            throw new IllegalArgumentException("'sessionID' cannot be null");
        }
        if (sessionID.length < 1 ||
                sessionID.length > 32) {
            throw new IllegalArgumentException("'sessionID' must have length between 1 and 32 bytes, inclusive");
        }

        // The caller's array is cloned here, so later changes to it do not alter the stored
        // identifier.
        this.sessionId = Arrays.clone(sessionID);
        this.session = sessionParameters;
    }

    @Override
    public synchronized byte[] getSessionId() {
        return sessionId;
    }

    @Override
    public synchronized SessionParameters getSession() {
        return session == null ? null : session.copy();
    }

    @Override
    public synchronized boolean hasSession() {
        return session != null;
    }

    @Override
    public synchronized void invalidate() {
        if (session != null) {
            session.wipeMasterSecret();
            session = null;
        }
    }
}
