/*
 * Wraps either an InputDecryptor or a MacCalculator with its algorithm identifier. wrapStream
 * either decrypts the stream or copies the bytes it reads into the MAC calculator. getData works
 * only in the MAC case and reads the MAC over the bytes copied so far.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.InputDecryptor;
import org.bouncycastle.operator.MacCalculator;
import org.bouncycastle.util.io.TeeInputStream;

import java.io.InputStream;

public class ResourceSource {

    public final Object source;
    public final AlgorithmIdentifier sourceKey;

    public ResourceSource(InputDecryptor source) {
        this.sourceKey = source.getAlgorithmIdentifier();
        this.source = source;
    }

    public ResourceSource(MacCalculator source) {
        this.sourceKey = source.getAlgorithmIdentifier();
        this.source = source;
    }

    public InputStream wrapStream(InputStream rawStream) {
        if (source instanceof InputDecryptor) {
            return ((InputDecryptor) source).getInputStream(rawStream);
        } else {
            return new TeeInputStream(rawStream, ((MacCalculator) source).getOutputStream());
        }
    }

    /**
     * Check isDataBacked first, because this cast throws ClassCastException when the source is an
     * InputDecryptor.
     */
    public byte[] getData() {
        return ((MacCalculator) source).getMac();
    }

    public boolean isDataBacked() {
        return source instanceof MacCalculator;
    }
}
