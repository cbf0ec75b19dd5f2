package com.pd.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.NamedCurve;
import org.bouncycastle.crypto.tls.TlsECCUtils;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * TLS elliptic-curve helper built on BouncyCastle's public TLS ECC utilities.
 */
public final class TlsHelper {

    private TlsHelper() {
    }

    /**
     * Picks the first supported named curve the peer offered (secp256r1 when it offered none),
     * writes its ECParameters and an ephemeral public point to output, and returns the ephemeral
     * private key.
     */
    public static ECPrivateKeyParameters generateEphemeralKey(SecureRandom random, int[] namedCurves,
            short[] ecPointFormats, OutputStream output) throws IOException {
        int namedCurve = -1;
        if (namedCurves == null) {
            namedCurve = NamedCurve.secp256r1;
        } else {
            for (int entry : namedCurves) {
                if (NamedCurve.isValid(entry) && TlsECCUtils.isSupportedNamedCurve(entry)) {
                    namedCurve = entry;
                    break;
                }
            }
        }
        if (namedCurve < 0) {
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }
        ECDomainParameters ecParams = TlsECCUtils.getParametersForNamedCurve(namedCurve);
        TlsECCUtils.writeNamedECParameters(namedCurve, output);
        return TlsECCUtils.generateEphemeralClientKeyExchange(random, ecPointFormats, ecParams, output);
    }
}
