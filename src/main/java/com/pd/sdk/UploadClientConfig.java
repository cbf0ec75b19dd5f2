package com.pd.sdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Connection settings of the tools-server client: whether the system proxy is bypassed, and an
 * optional TLS socket factory and host name verifier (none by default).
 */
public class UploadClientConfig {
    private static final UploadClientConfig INSTANCE = new UploadClientConfig();
    public boolean proxyEnabled;
    public SSLSocketFactory sslSocketFactory;
    public HostnameVerifier hostnameVerifier;

    public static UploadClientConfig getInstance() {
        return INSTANCE;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
