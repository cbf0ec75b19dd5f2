package com.pd.sdk;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.Digest;

/**
 * Keeps the bytes written to it so they can be fed to digests afterwards.
 */
public class ByteStream extends ByteArrayOutputStream {

    public void updateDigest(Digest digest) {
        digest.update(buf, 0, count);
    }

    public void trackDigest(Digest digest) {
        updateDigest(digest);
    }
}
