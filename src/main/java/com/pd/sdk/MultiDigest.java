/*
 * Feeds data to a set of hash algorithms that can still grow while data is arriving. Until
 * flushBuffer runs, update and reset act on a ByteStream buffer; after it passes each tracked
 * digest to that buffer and drops it, updates go to every tracked digest directly. setIndex and
 * trackAlgorithm add algorithms, and getRight picks the main one from the context's PRF setting.
 * getBytes, getLeft and getDigest hand out clones so the live digests keep running, while
 * getDigestSize, getAlgorithmName and doFinal always throw.
 */
package com.pd.sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.tls.HashAlgorithm;
import org.bouncycastle.crypto.tls.TlsContext;
import org.bouncycastle.crypto.tls.TlsUtils;
import org.bouncycastle.util.Shorts;

public class MultiDigest implements IndexedDigest {
    /**
     * With more tracked algorithms than this, flushBuffer keeps the buffer, and getDigest then
     * builds fresh hashes.
     */
    public static final int MAX_TRACKED_ALGORITHMS = 4;
    public ByteStream buffer;
    /**
     * Maps a Short algorithm code to its Digest, one digest per code.
     */
    public Hashtable digests = new Hashtable();
    public TlsContext context;
    /**
     * Main algorithm, set by the two-argument constructor or by getRight; getLeft and getDigest
     * use it.
     */
    public Short algorithm = null;


    public MultiDigest() {
        buffer = new ByteStream();
    }

    /**
     * A forked instance has no buffer, so updates go straight to the given digest and setIndex
     * throws.
     */
    public MultiDigest(Short algorithm, Digest digest) {
        digests.put(this.algorithm = algorithm, digest);
    }

    @Override
    public int getDigestSize() {
        throw new IllegalStateException("Use fork() to get a definite Digest");
    }

    @Override
    public void setParameters(TlsContext callback) {
        this.context =  callback;
    }

    @Override
    public String getAlgorithmName() {
        throw new IllegalStateException("Use fork() to get a definite Digest");
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        throw new IllegalStateException("Use fork() to get a definite Digest");
    }

    @Override // ExtendedDigest
    public void setIndex(short index) {
        // Once the buffer is gone, a newly added digest could not see the data already consumed.
        if (buffer == null) throw new IllegalStateException("Too late to track more hash algorithms");
        trackAlgorithm(Shorts.valueOf(index));
    }

    public void flushBuffer() {
        if (buffer != null && digests.size() <= MAX_TRACKED_ALGORITHMS) {
            for (Enumeration e = digests.elements(); e.hasMoreElements(); ) {
                Digest digest = (Digest) e.nextElement();
                buffer.trackDigest(digest);
            }
            buffer = null;
        }
    }

    @Override // ExtendedDigest
    public void reset2() {
        flushBuffer();
    }

    @Override // ExtendedDigest
    public byte[] getBytes(short index)
    {
        Digest digest = (Digest)digests.get(Shorts.valueOf(index));
        if (digest == null) throw new IllegalStateException("HashAlgorithm." + HashAlgorithm.getName(index)
                + " is not being tracked");
        // Finishing a clone leaves the tracked digest free to keep absorbing data; while
        // buffering, the clone is passed to the buffer first.
        Digest cloned = TlsUtils.cloneHash(index, digest);
        if (buffer != null) {
            buffer.trackDigest(cloned);
        }
        byte[] bytes = new byte[cloned.getDigestSize()];
        cloned.doFinal(bytes, 0);
        return bytes;
    }

    @Override // ExtendedDigest
    public IndexedDigest getLeft() {
        Digest cloned = TlsUtils.cloneHash(algorithm, (Digest)digests.get(algorithm));
        if (buffer != null) {
            buffer.trackDigest(cloned);
        }
        MultiDigest forked = new MultiDigest(algorithm, cloned);
        forked.setParameters(context);
        return forked;
    }

    public void trackAlgorithm(Short algorithm) {
        // Tracking an algorithm twice keeps the existing digest and its state.
        if (!digests.containsKey(algorithm)) {
            Digest digest = TlsUtils.createHash(algorithm);
            digests.put(algorithm, digest);
        }
    }

    @Override // ExtendedDigest
    public IndexedDigest getRight() {
        int hashAlgorithm = context.getSecurityParameters().getPrfAlgorithm();
        // A PRF algorithm value of 0 hands the work to a SnapshotDigest given to the buffer,
        // instead of choosing a single hash.
        if (hashAlgorithm==0) {
            SnapshotDigest snapshotDigest = new SnapshotDigest();
            snapshotDigest.setParameters(context);
            buffer.trackDigest(snapshotDigest);
            return snapshotDigest.getRight();
        } else {
            trackAlgorithm(algorithm = Shorts.valueOf(TlsUtils.getHashAlgorithmForPRFAlgorithm(hashAlgorithm)));
            return this;
        }
    }

    @Override // Digest
    public Digest getDigest() {
        flushBuffer();
        // A buffer that survives flushBuffer means more than MAX_TRACKED_ALGORITHMS are tracked,
        // so a fresh hash is built and passed to the buffer.
        if (buffer != null) {
            Digest digest = TlsUtils.createHash(algorithm);
            buffer.trackDigest(digest);
            return digest;
        } else {
            return TlsUtils.cloneHash(algorithm, (Digest) digests.get(algorithm));
        }
    }



    // Override Digest

    @Override
    public void reset() {
        // Resetting goes to whichever side currently receives the data.
        if (buffer != null) {
            buffer.reset();
        } else {
            for (Enumeration e = digests.elements(); e.hasMoreElements(); ) {
                Digest digest = (Digest) e.nextElement();
                digest.reset();
            }
        }
    }

    @Override
    public void update(byte in) {
        if (buffer != null) {
            buffer.write(in);
        } else {
            for (Enumeration e = digests.elements(); e.hasMoreElements(); ) {
                Digest digest = (Digest) e.nextElement();
                digest.update(in);
            }
        }
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        if (buffer != null) {
            buffer.write(in, inOff, len);
        } else {
            for (Enumeration e = digests.elements(); e.hasMoreElements();) {
                Digest digest = (Digest) e.nextElement();
                digest.update(in, inOff, len);
            }
        }
    }
}
