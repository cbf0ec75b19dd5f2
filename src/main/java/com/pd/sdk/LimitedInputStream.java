package com.pd.sdk;

import java.io.InputStream;

/**
 * Base of streams that read one length-limited object out of a wrapped stream.
 */
public abstract class LimitedInputStream extends InputStream {

    protected final InputStream _in;
    public final int _limit;
    /**
     * Set once this object's content has been read to its end, so the enclosing stream may look for
     * its own end.
     */
    public boolean parentEofDetect;

    public LimitedInputStream(InputStream in, int limit) {
        this._in = in;
        this._limit = limit;
    }

    /**
     * Bytes left to read; the whole limit unless a subclass counts down.
     */
    public int getRemaining() {
        return _limit;
    }

    public void setParentEofDetect(boolean on) {
        this.parentEofDetect = on;
    }
}
