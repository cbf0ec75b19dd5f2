/*
 * Feeds every update to both an MD5 and a SHA-1 digest and writes their results back to back.
 * getLeft and getDigest return copies that carry the running state, so a hash can be read
 * mid-handshake while the original keeps going.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.tls.TlsContext;

/**
 * Handshake hash for the legacy TLS PRF: MD5 and SHA-1 run side by side and their outputs are
 * concatenated (16 + 20 bytes).
 */
public class SnapshotDigest implements IndexedDigest {
    public TlsContext context;
    public final Digest md5;
    public final Digest sha1;

    public SnapshotDigest() {
        this.md5 = new MD5Digest();
        this.sha1 = new SHA1Digest();
    }

    /**
     * Copies the running state of both digests and shares the TLS context, so finishing the copy
     * leaves the original untouched.
     */
    public SnapshotDigest(SnapshotDigest other) {
        this.context = other.context;
        this.md5 = new MD5Digest((MD5Digest) other.md5);
        this.sha1 = new SHA1Digest((SHA1Digest) other.sha1);
    }

    @Override
    public void setParameters(TlsContext param) {
        this.context = param;
    }

    /**
     * Only the legacy PRF pair is computed, so no other hash algorithm can be tracked.
     */
    @Override
    public void setIndex(short index) {
        throw new IllegalStateException("SnapshotDigest only supports calculating the legacy PRF for handshake hash");
    }

    @Override
    public void reset2() {
    }

    @Override
    public byte[] getBytes(short param) {
        throw new IllegalStateException("SnapshotDigest doesn't support multiple hashes");
    }

    @Override
    public IndexedDigest getLeft() {
        return new SnapshotDigest(this);
    }

    /**
     * Unlike getLeft, returns this object itself, not a copy.
     */
    @Override
    public IndexedDigest getRight() {
        return this;
    }

    @Override
    public Digest getDigest() {
        return new SnapshotDigest(this);
    }

    @Override
    public String getAlgorithmName() {
        return md5.getAlgorithmName() + " and " + sha1.getAlgorithmName();
    }

    @Override
    public int getDigestSize() {
        return md5.getDigestSize() + sha1.getDigestSize();
    }

    @Override
    public void update(byte in) {
        md5.update(in);
        sha1.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        md5.update(in, inOff, len);
        sha1.update(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // MD5's 16 bytes go at outOff and SHA-1's 20 right after them, so out needs 36 bytes from
        // outOff. BouncyCastle's doFinal also resets each digest.
        int i1 = md5.doFinal(out, outOff);
        int i2 = sha1.doFinal(out, outOff + i1);
        return i1 + i2;
    }

    @Override
    public void reset() {
        md5.reset();
        sha1.reset();
    }
}
