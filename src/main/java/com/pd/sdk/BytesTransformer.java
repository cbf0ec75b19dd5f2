/*
 * Declares a byte-array transformation that may throw IOException, extending TlsCredentials.
 */
package com.pd.sdk;

import java.io.IOException;
import org.bouncycastle.crypto.tls.TlsCredentials;

public interface BytesTransformer extends TlsCredentials{
    byte[] process(byte[] data) throws IOException;
}
