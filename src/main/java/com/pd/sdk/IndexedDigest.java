/*
 * Bouncy Castle's Digest contract plus a TLS context, a short index, indexed output, and left,
 * right and inner digest accessors.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.tls.TlsContext;

public interface IndexedDigest extends Digest {

    void setParameters(TlsContext param);

    void setIndex(short index);

    void reset2();

     byte[] getBytes(short param);

     IndexedDigest getLeft();

     IndexedDigest getRight();

     Digest getDigest();


}
