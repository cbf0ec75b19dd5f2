package com.pd.sdk;

/**
 * Adds an index, a parameter callback and left and right child digests to Digest.
 */
public interface IndexedDigest extends Digest {

    void setParameters(EngineCallback param);

    void setIndex(short index);

    void reset2();

     byte[] getBytes(short param);

     IndexedDigest getLeft();

     IndexedDigest getRight();

     Digest getDigest();


}
