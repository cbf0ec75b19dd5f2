/*
 * Creates TLS sockets that check server certificates with TrustManagerImpl, and uses the
 * platform's default hostname check.
 */
package com.pd.sdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS over the platform's trusted certificates and host name checks.
 */
public class DefaultSslHelper {
    public static SSLSocketFactory sslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source. Each call builds a new SSLContext.
            context.init(null, new TrustManager[]{new TrustManagerImpl()}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so callers get no socket factory at all.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier hostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
