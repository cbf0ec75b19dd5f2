package com.pd.sdk;

import java.io.OutputStream;

/**
 * Writes pass through a BufferedOutput; header and signature still come from source. Bytes reach
 * source's stream only on flush or close.
 */
public class SignedStreamWrapper implements SignedOutput {
    public final OutputStream outputStream;
    public final SignedOutput source;

    public SignedStreamWrapper(SignedOutput source) {
        this.source = source;
        this.outputStream = new BufferedOutput(source.getOutputStream());
    }

    public SignedStreamWrapper(SignedOutput source,int buffeSize) {
        this.source = source;
        this.outputStream = new BufferedOutput(source.getOutputStream(),buffeSize);
    }

    @Override
    public AlgorithmIdentifier2 getHeader() {
        return source.getHeader();
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public byte[] getSignature() {
        return source.getSignature();
    }
}
