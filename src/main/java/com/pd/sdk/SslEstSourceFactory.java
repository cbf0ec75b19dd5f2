/*
 * Provides Bouncy Castle EST clients over TLS. The constructor stores the channel binding
 * provider, socket factory creator, timeout, hostname authorizer, allowed hosts, max age and
 * strict flag. makeClient hands all of these to an SslEstClient wrapped in an SslEstSource.
 */
package com.pd.sdk;

import org.bouncycastle.est.ESTClient;
import org.bouncycastle.est.ESTClientProvider;
import org.bouncycastle.est.jcajce.ChannelBindingProvider;
import org.bouncycastle.est.jcajce.JsseHostnameAuthorizer;
import org.bouncycastle.est.jcajce.SSLSocketFactoryCreator;

import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.est.ESTException;

public class SslEstSourceFactory implements ESTClientProvider {

    public final ChannelBindingProvider config;
    public final JsseHostnameAuthorizer hostnameChecker;
    public final Set<String> allowedHosts;
    public final Long maxAge;
    public final boolean strict;
    public final SSLSocketFactoryCreator sslSource;
    public final int timeout;

    public SslEstSourceFactory(ChannelBindingProvider config, SSLSocketFactoryCreator sslSource, int timeout, JsseHostnameAuthorizer hostnameChecker, Set<String> allowedHosts, Long maxAge, boolean strict) {
        this.config = config;
        this.sslSource = sslSource;
        this.timeout = timeout;
        this.hostnameChecker = hostnameChecker;
        this.allowedHosts = allowedHosts;
        this.maxAge = maxAge;
        this.strict = strict;
    }

    @Override
    public boolean isTrusted() {
        // Trust is decided entirely by the socket factory creator.
        return this.sslSource.isTrusted();
    }

    @Override
    public ESTClient makeClient() throws ESTException {
        try {
            // A fresh SSLSocketFactory is built on each makeClient call, so clients share no
            // socket factory.
            SSLSocketFactory ex = this.sslSource.createFactory();
            return new SslEstSource(new SslEstClient(ex, this.config, this.timeout, this.hostnameChecker, this.allowedHosts, this.maxAge, this.strict));
        } catch (Exception e) {
            // Any failure from factory creation or client construction is rethrown as an
            // ESTException built from the caught exception's message and cause.
            throw new ESTException(e.getMessage(), e.getCause());
        }
    }
}
