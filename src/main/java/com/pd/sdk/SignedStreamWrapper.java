/*
 * Wraps a content signer so that bytes written for signing pass through a BufferedOutput before
 * they reach the signer's own stream. The algorithm identifier and the signature come straight
 * from the wrapped signer.
 */
package com.pd.sdk;

import java.io.OutputStream;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.ContentSigner;

public class SignedStreamWrapper implements ContentSigner {
    public final OutputStream outputStream;
    public final ContentSigner source;

    public SignedStreamWrapper(ContentSigner source) {
        this.source = source;
        this.outputStream = new BufferedOutput(source.getOutputStream());
    }

    public SignedStreamWrapper(ContentSigner source,int buffeSize) {
        this.source = source;
        this.outputStream = new BufferedOutput(source.getOutputStream(),buffeSize);
    }

    @Override
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return source.getAlgorithmIdentifier();
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Only bytes already flushed out of the buffer reach the signer, so flush or close the stream
     * before this call.
     */
    @Override
    public byte[] getSignature() {
        return source.getSignature();
    }
}
