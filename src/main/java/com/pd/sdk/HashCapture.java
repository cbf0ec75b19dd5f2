package com.pd.sdk;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.Signer;

/**
 * Keeps the bytes written to it so they can be fed to a signer afterwards.
 */
public class HashCapture extends ByteArrayOutputStream {

    public void updateSigner(Signer signer) {
        signer.update(buf, 0, count);
    }
}
