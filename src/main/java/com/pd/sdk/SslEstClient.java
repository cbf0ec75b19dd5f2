/*
 * Creates a TLS socket for each connection the EST code asks for and runs the handshake. It
 * applies the host, name and session-age checks before wrapping the socket in an SslSource. The
 * EST code then reads, writes and closes that SslSource.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.est.ESTClientSourceProvider;
import org.bouncycastle.est.Source;
import org.bouncycastle.est.TLSUniqueProvider;
import org.bouncycastle.est.jcajce.ChannelBindingProvider;
import org.bouncycastle.est.jcajce.JsseHostnameAuthorizer;

/**
 * Opens TLS connections to an EST server. A host outside allowedHosts (when given) is refused, the
 * host name is checked with the authorizer (required when strict), and a session older than
 * maxAge milliseconds (when given) is refused.
 */
public class SslEstClient implements ESTClientSourceProvider {

    public final SSLSocketFactory socketFactory;
    public final ChannelBindingProvider bindingProvider;
    public final int timeout;
    public final JsseHostnameAuthorizer hostnameChecker;
    public final Set<String> allowedHosts;
    public final Long maxAge;
    public final boolean strict;

    public SslEstClient(SSLSocketFactory socketFactory, ChannelBindingProvider bindingProvider, int timeout, JsseHostnameAuthorizer hostnameChecker, Set<String> allowedHosts, Long maxAge, boolean strict) {
        this.socketFactory = socketFactory;
        this.bindingProvider = bindingProvider;
        this.timeout = timeout;
        this.hostnameChecker = hostnameChecker;
        this.allowedHosts = allowedHosts;
        this.maxAge = maxAge;
        this.strict = strict;
    }

    @Override
    public Source makeSource(String host, int port) throws IOException {
        // Checked before any socket is made. A null set allows every host, and the match is on the
        // exact host string.
        if (allowedHosts != null && !allowedHosts.contains(host)) {
            throw new IOException("host not allowed: " + host);
        }
        final SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
        try {
            // Set before the handshake so that a stalled handshake read also times out; 0 waits
            // without limit.
            socket.setSoTimeout(timeout);
            socket.startHandshake();
            final SSLSession session = socket.getSession();
            // With a checker, its verdict decides; without one, the connection fails only when
            // strict is true.
            if (hostnameChecker != null ? !hostnameChecker.verified(host, session) : strict) {
                throw new IOException("host name could not be verified: " + host);
            }
            // The session's age is compared in milliseconds: a session created 10000 ms ago is
            // refused when maxAge is 5000.
            if (maxAge != null && System.currentTimeMillis() - session.getCreationTime() > maxAge) {
                throw new IOException("TLS session older than " + maxAge + " ms");
            }
            return new SslSource(socket, session);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    /**
     * The connection: the socket's streams and TLS session, and its tls-unique channel binding when
     * the binding provider can read it.
     */
    public class SslSource implements Source<SSLSession>, TLSUniqueProvider {
        public final SSLSocket socket;
        public final SSLSession session;

        public SslSource(SSLSocket socket, SSLSession session) {
            this.socket = socket;
            this.session = session;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public SSLSession getSession() {
            return session;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

        @Override
        public boolean isTLSUniqueAvailable() {
            // An inner class, so it reads the client's bindingProvider; a null provider means no
            // channel binding.
            return bindingProvider != null && bindingProvider.canAccessChannelBinding(socket);
        }

        @Override
        public byte[] getTLSUnique() {
            // Requires a non-null bindingProvider, so it should only follow a true
            // isTLSUniqueAvailable.
            return bindingProvider.getChannelBinding(socket, "tls-unique");
        }
    }
}
