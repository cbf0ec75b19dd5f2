package com.pd.sdk;

import java.io.InputStream;

/**
 * Holds either a DecryptorStreamFactory or a ByteDataSource. getData casts unconditionally, so
 * check isDataBacked first or it throws ClassCastException.
 */
public class ResourceSource {

    public final Object source;
    public final AlgorithmIdentifier2 sourceKey;

    public ResourceSource(DecryptorStreamFactory source) {
        this.sourceKey = source.getAlgorithm();
        this.source = source;
    }

    public ResourceSource(ByteDataSource source) {
        this.sourceKey = source.getAlgorithm();
        this.source = source;
    }

    public InputStream wrapStream(InputStream rawStream) {
        if (source instanceof DecryptorStreamFactory) {
            return ((DecryptorStreamFactory) source).wrap(rawStream);
        } else {
            return new DecryptingInputStream(rawStream, ((ByteDataSource) source).getSize());
        }
    }

    public byte[] getData() {
        return ((ByteDataSource) source).getBytes();
    }

    public boolean isDataBacked() {
        return source instanceof ByteDataSource;
    }
}
