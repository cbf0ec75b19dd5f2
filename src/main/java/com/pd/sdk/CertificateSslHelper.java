/*
 * Builds TLS pieces that pin to bundled certificates. sslSocketFactory loads each listed raw
 * resource as an X.509 certificate into an in-memory KeyStore, and its SSLContext trusts only
 * chains that end in those certificates. hostnameVerifier accepts only hostnames that appear in a
 * fixed list.
 */
package com.pd.sdk;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS that trusts only the certificates in the given raw resources, for the given hosts only.
 */
public class CertificateSslHelper {
    public static SSLSocketFactory sslSocketFactory(Context context, int[] resIds) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password gives an empty keystore, so only the
            // certificates added below are trusted.
            keyStore.load(null, null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < resIds.length; i++) {
                try (InputStream in = context.getResources().openRawResource(resIds[i])) {
                    // The aliases cert0, cert1 and so on keep the entries apart; a repeated alias
                    // would replace the earlier certificate.
                    keyStore.setCertificateEntry("cert" + i, certificateFactory.generateCertificate(in));
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, factory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as a missing resource or an unparsable certificate, is rethrown
            // unchecked and no factory is returned.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier hostnameVerifier(String[] hosts) {
        // The match is exact and case-sensitive, so a subdomain of a listed host is rejected.
        return (hostname, session) -> Arrays.asList(hosts).contains(hostname);
    }
}
