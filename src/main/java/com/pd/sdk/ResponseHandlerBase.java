package com.pd.sdk;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;

/**
 * Base of a handler that is handed parameter states. It keeps the cipher that finishes the work
 * and how many locations it may handle.
 */
public abstract class ResponseHandlerBase {
    public final BlockCipher finalHandler;
    public final int maxLocsAllowed;

    public ResponseHandlerBase(BlockCipher finalHandler) {
        this(finalHandler, Integer.MAX_VALUE);
    }

    public ResponseHandlerBase(BlockCipher finalHandler, int maxLocsAllowed) {
        this.finalHandler = finalHandler;
        this.maxLocsAllowed = maxLocsAllowed;
    }

    public abstract void handle(CipherParameters state);
}
