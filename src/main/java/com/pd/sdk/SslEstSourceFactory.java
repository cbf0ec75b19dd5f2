package com.pd.sdk;

import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.est.ESTException;

/**
 * Every created source gets a freshly built socket factory from sslSource.
 */
public class SslEstSourceFactory implements EstSourceProvider {

    public final SocketConfig config;
    public final HostnameChecker hostnameChecker;
    public final Set<String> allowedHosts;
    public final Long maxAge;
    public final boolean strict;
    public final SslSocketSource sslSource;
    public final int timeout;

    public SslEstSourceFactory(SocketConfig config, SslSocketSource sslSource, int timeout, HostnameChecker hostnameChecker, Set<String> allowedHosts, Long maxAge, boolean strict) {
        this.config = config;
        this.sslSource = sslSource;
        this.timeout = timeout;
        this.hostnameChecker = hostnameChecker;
        this.allowedHosts = allowedHosts;
        this.maxAge = maxAge;
        this.strict = strict;
    }

    @Override
    public boolean isSecure() {
        // Reports only what the socket source says.
        return this.sslSource.isSecure();
    }

    @Override
    public EstSource createEstSource() throws ESTException {
        try {
            SSLSocketFactory ex = this.sslSource.createSocketFactory();
            return new SslEstSource(new SslEstClient(ex, this.config, this.timeout, this.hostnameChecker, this.allowedHosts, this.maxAge, this.strict));
        } catch (Exception e) {
            // Any exception, runtime ones included, becomes ESTException carrying the caught
            // exception's message and its cause, which may be null.
            throw new ESTException(e.getMessage(), e.getCause());
        }
    }
}
