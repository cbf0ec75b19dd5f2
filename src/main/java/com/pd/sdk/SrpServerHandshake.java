package com.pd.sdk;

import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.CipherSuite;
import org.bouncycastle.crypto.tls.KeyExchangeAlgorithm;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * Server side of an SRP handshake. A ticket-based cipher suite may only proceed when a session is
 * resumed from the received ticket.
 */
public class SrpServerHandshake extends AbstractServerHandshake {

	/**
	 * The session ticket read from the extensions, if any.
	 */
	public byte[] sessionTicket = null;

	/**
	 * The session resumed from the ticket, if any.
	 */
	public ResumeSession resumeSession = null;

	/**
	 * Session parser.
	 */
	public SessionParser sessionParser;

	/**
	 * Supported SRP cipher suites.
	 */
	@Override
	public int[] getCipherSuites() {
		return new int[] {
				CipherSuite.TLS_SRP_SHA_DSS_WITH_AES_256_CBC_SHA,
				CipherSuite.TLS_SRP_SHA_DSS_WITH_AES_128_CBC_SHA,
				CipherSuite.TLS_SRP_SHA_RSA_WITH_AES_256_CBC_SHA,
				CipherSuite.TLS_SRP_SHA_RSA_WITH_AES_128_CBC_SHA,
				CipherSuite.TLS_SRP_SHA_WITH_AES_256_CBC_SHA,
				CipherSuite.TLS_SRP_SHA_WITH_AES_128_CBC_SHA,
		};
	}

	@Override
	public AuthenticationSet createAuthentication() throws IOException {
		switch (TlsHelper.getKeyExchangeAlgorithm(selectedCipherSuite)) {
			case KeyExchangeAlgorithm.SRP:
				// Plain SRP suites carry no server certificate, so there is no authentication set.
				return null;
			case KeyExchangeAlgorithm.SRP_RSA:
				return createRsaAuthentication();
			case KeyExchangeAlgorithm.SRP_DSS:
				return createDssAuthentication();
		}
		// Reached only for a cipher suite whose key exchange is not SRP.
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	@Override
	public KeyExchange createKeyExchange() throws IOException {
		int keyExchange = TlsHelper.getKeyExchangeAlgorithm(selectedCipherSuite);

		switch (keyExchange) {
			case KeyExchangeAlgorithm.SRP:
			case KeyExchangeAlgorithm.SRP_RSA:
			case KeyExchangeAlgorithm.SRP_DSS:
				return createSrpKeyExchange(keyExchange);
		}
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	/**
	 * Passes the ticket and resumed session as they stand at call time, so this must run after
	 * processServerHello.
	 */
	public KeyExchange createSrpKeyExchange(int keyExchange) {
		return new SrpKeyExchangeImpl(keyExchange, signatureAlgorithms, sessionTicket,
				resumeSession);
	}

	public AuthenticationSetRsa createDssAuthentication() throws IOException {
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	public AuthenticationSetRsa createRsaAuthentication() throws IOException {
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void processServerExtensions(Hashtable serverExtensions)
			throws IOException {
		super.processServerExtensions(serverExtensions);

		// Read the session ticket from the extensions.
		sessionTicket = TlsExtensionsUtil.getSessionTicket(serverExtensions);
	}

	@Override
	public int processServerHello() throws IOException {
		// This local shadows the selectedCipherSuite field for the rest of the method.
		int selectedCipherSuite = super.processServerHello();

		if (TlsExtensionsUtil.usesSessionTicket(selectedCipherSuite)) {
			// sessionTicket is set only in processServerExtensions. If that has not run, it is
			// null here.
			if (this.sessionTicket != null) {
				// A ticket was received, so try to resume from it.
				this.resumeSession = this.sessionParser.parse(sessionTicket);
			}

			// Also reached when the parser returns null for an unreadable ticket.
			if (this.resumeSession == null) {
				// No session could be resumed.
				throw new TlsFatalAlert(AlertDescription.unknown_psk_identity);
			}
		}

		return selectedCipherSuite;
	}

	public SrpServerHandshake(SessionParser sessionParser) {
		// Uses a new SecureRandomSource as the stream opener.
		this(new SecureRandomSource(), sessionParser);
	}

	public SrpServerHandshake(StreamOpener streamOpener,
							  SessionParser sessionParser) {
		super(streamOpener);
		this.sessionParser = sessionParser;
	}
}
