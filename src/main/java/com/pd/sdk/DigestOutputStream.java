/*
 * Adapts a Bouncy Castle Signer to OutputStream, so any code writing to a stream feeds its bytes
 * to the signer's update.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.OutputStream;
import org.bouncycastle.crypto.Signer;

/**
 * Feeds everything written to it into the wrapped digest.
 */
public class DigestOutputStream extends OutputStream{

    public Signer digest;

    public DigestOutputStream(Signer d) {
        digest = d;
    }

    public Signer getDigest() {
        return digest;
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low eight bits are kept, as OutputStream requires.
        digest.update((byte)b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        digest.update(b, off, len);
    }
}
