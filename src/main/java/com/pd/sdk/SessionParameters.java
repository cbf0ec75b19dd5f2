package com.pd.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.util.Arrays;

/**
 * A container for session parameters.
 * See also {@link Builder}
 *
 */
public final class SessionParameters {
    /**
     * Fields are public, so they can be read or replaced directly, bypassing the constructor's
     * ByteArrays.clone calls.
     */
    public int cipherSuite;
    public short compressionAlgorithm;
    public byte[] masterSecret;
    public Certificate certificate;
    public byte[] clientRandom = null;
    public byte[] serverRandom = null;
    public byte[] encodedServerExtensions;

    public SessionParameters(int cipherSuite, short compressionAlgorithm,
                              byte[] masterSecret, Certificate certificate,
                              byte[] clientRandom, byte[] serverRandom, byte[] encodedServerExtensions) {
        this.cipherSuite = cipherSuite;
        this.compressionAlgorithm = compressionAlgorithm;
        // The secret and both randoms pass through ByteArrays.clone. The encoded extensions array
        // is stored as the given reference.
        this.masterSecret = Arrays.clone(masterSecret);
        this.certificate = certificate;
        this.clientRandom = Arrays.clone(clientRandom);
        this.serverRandom = Arrays.clone(serverRandom);
        this.encodedServerExtensions = encodedServerExtensions;
    }

    /**
     * Wipes this object by filling the master secret byte array with zeros.
     */
    public void wipeMasterSecret() {
        // Zeroes the array in place, so arrays already returned by getMasterSecret see zeros too.
        // A null secret is left as it is.
        if (masterSecret != null) {
            Arrays.fill(masterSecret, (byte) 0x00);
        }
    }

    public SessionParameters copy() {
        // Arrays pass through the constructor's ByteArrays.clone again. The certificate and
        // encoded extensions references are shared with this instance.
        return new SessionParameters(cipherSuite,
                compressionAlgorithm,
                masterSecret,
                certificate,
                clientRandom,
                serverRandom,
                encodedServerExtensions);
    }

    public int getCipherSuite() {
        return cipherSuite;
    }

    public short getCompressionAlgorithm() {
        return compressionAlgorithm;
    }

    public byte[] getClientRandom() {
        return clientRandom;
    }

    /**
     * Returns the same field as getClientRandom.
     */
    public byte[] getClientRandomAlias() {
        return clientRandom;
    }

    public byte[] getServerRandom() {
        return serverRandom;
    }

    /**
     * Returns the internal array reference, which wipeMasterSecret later zeroes.
     */
    public byte[] getMasterSecret() {
        return masterSecret;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public Hashtable getServerExtensions() throws IOException {
        // Decoded from the stored bytes on every call. Returns null when no extensions were set.
        if (encodedServerExtensions == null) {
            return null;
        }

        return HashtableCodec.read(new ByteArrayInputStream(
                encodedServerExtensions));
    }

    /**
     * <p>
     * Builder for {@link SessionParameters}.
     * </p>
     *
     * <p>
     * The SessioanParameters include a number of mandatory parameters; namely
     * the master secret, the cipher suite number and the compression algorithm
     * number. A peer certificate is optional.
     * </p>
     *
     * @see SessionParameters
     *
     */
    public static final class Builder {
        /**
         * -1 marks the cipher suite and compression as unset, and build rejects negative values.
         */
        public int cipherSuite = -1;
        public short compressionAlgorithm = -1;
        public byte[] masterSecret = null;
        public Certificate certificate = null;
        public byte[] clientRandom = null;
        public byte[] serverRandom = null;
        public byte[] serverExtensions = null;

        public Builder setCipherSuite(int cipherSuite) {
            this.cipherSuite = cipherSuite;
            return this;
        }

        public Builder setCompressionAlgorithm(short compressionAlgorithm) {
            this.compressionAlgorithm = compressionAlgorithm;
            return this;
        }

        /**
         * Setters store the passed references. Only the SessionParameters constructor passes
         * arrays through ByteArrays.clone.
         */
        public Builder setMasterSecret(byte[] masterSecret) {
            this.masterSecret = masterSecret;
            return this;
        }

        public Builder setCertificate(Certificate certificate) {
            this.certificate = certificate;
            return this;
        }

        public Builder setClientRandom(byte[] clientRandom) {
            this.clientRandom = clientRandom;
            return this;
        }

        public Builder setClientRandomAlias(byte[] clientRandom) {
            this.clientRandom = clientRandom;
            return this;
        }

        public Builder setServerRandom(byte[] serverRandom) {
            this.serverRandom = serverRandom;
            return this;
        }

        /**
         * Sets server extensions, which are kept in encoded form.
         *
         * @param serverExtensions
         *            input server extensions, or <code>null</code>
         * @return this builder
         * @throws java.io.IOException if the extensions cannot be encoded
         */
        public Builder setServerExtensions(Hashtable serverExtensions) throws IOException {
            // The table is encoded right away, so encoding errors surface here and later changes
            // to the table are not captured.
            if (serverExtensions == null) {
                this.serverExtensions = null;
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                HashtableCodec.write(out, serverExtensions);
                this.serverExtensions = out.toByteArray();
            }
            return this;
        }

        /**
         * Builds the session parameters. A check ensures that the mandatory
         * parameters have been set, the non-mandatory parameters may still be
         * <code>null</code>.
         *
         * @return the final session parameters
         */
        public SessionParameters build() {
            // Only these three are checked. The certificate, randoms and extensions may be null.
            require(cipherSuite >= 0, "cipherSuite");
            require(compressionAlgorithm >= 0, "compressionAlgorithm");
            require(masterSecret != null, "masterSecret");

            return new SessionParameters(
                    cipherSuite, compressionAlgorithm, masterSecret, certificate,
                    clientRandom, serverRandom, serverExtensions);
        }

        /**
         * Throws IllegalStateException naming the parameter that was not configured.
         */
        public final void require(boolean condition, String message) {
            if (!condition) {
                throw new IllegalStateException(
                        "Required session parameter '" + message
                                + "' not configured");
            }
        }
    }
}
