/*
 * Declares a factory that builds a TlsCipher from a TlsContext and two ints.
 */
package com.pd.sdk;

import java.io.IOException;
import org.bouncycastle.crypto.tls.TlsCipher;
import org.bouncycastle.crypto.tls.TlsContext;

public interface StreamOpener {
    TlsCipher open(TlsContext local, int i, int i2) throws IOException;
}
