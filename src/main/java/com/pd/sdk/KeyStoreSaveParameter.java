package com.pd.sdk;

import java.io.OutputStream;
import java.security.KeyStore;

/**
 * Parameters for storing a {@link KeyStore} to an output stream.
 *
 * @see KeyStore.LoadStoreParameter
 */
public class KeyStoreSaveParameter implements KeyStore.LoadStoreParameter {

    /**
     * The stream the key store is written to.
     */
    public final OutputStream outputStream;

    /**
     * The protection of the key store.
     */
    public final KeyStore.ProtectionParameter protection;

    /**
     * Whether the legacy format is used.
     */
    public final boolean legacyFormat;

    /**
     * @param outputStream The stream the key store is written to.
     * @param protection   The protection of the key store.
     */
    public KeyStoreSaveParameter(final OutputStream outputStream, final KeyStore.ProtectionParameter protection) {
        // Without a flag the legacy format is off.
        this(outputStream, protection, false /*legacyFormat*/);
    }

    /**
     * @param outputStream The stream the key store is written to.
     * @param password     The key store password.
     */
    public KeyStoreSaveParameter(final OutputStream outputStream, final char[] password) {
        // Same as the three-argument form with legacyFormat false.
        this(outputStream, password, false /*legacyFormat*/);
    }

    /**
     * @param outputStream The stream the key store is written to.
     * @param password     The key store password.
     * @param legacyFormat Whether the legacy format is used.
     */
    public KeyStoreSaveParameter(final OutputStream outputStream, final char[] password, final boolean legacyFormat) {
        // The password is wrapped in a PasswordProtection, so getProtectionParameter returns that
        // wrapper and never the raw char array.
        this(outputStream, new KeyStore.PasswordProtection(password), legacyFormat);
    }

    /**
     * @param outputStream The stream the key store is written to.
     * @param protection   The protection of the key store.
     * @param legacyFormat Whether the legacy format is used.
     */
    public KeyStoreSaveParameter(final OutputStream outputStream, final KeyStore.ProtectionParameter protection, final boolean legacyFormat) {
        // Nothing is checked. A null stream or protection is stored as given and only fails when
        // the key store is written.
        this.outputStream = outputStream;
        this.protection = protection;
        this.legacyFormat = legacyFormat;
    }

    /**
     * @return the stream the key store is written to.
     */
    public OutputStream getOutputStream() {
        // Returned as is. This class neither flushes nor closes the stream, so the caller still
        // owns it.
        return outputStream;
    }

    /**
     * @return whether the legacy format is used.
     */
    public boolean isLegacyFormat() {
        return legacyFormat;
    }

    /**
     * @return the protection of the key store.
     */
    @Override
    public KeyStore.ProtectionParameter getProtectionParameter() {
        // Fields are final, so every call returns the object fixed at construction.
        return protection;
    }
}
