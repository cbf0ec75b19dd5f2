/*
 * A TLS server that offers only SRP cipher suites and refuses the handshake unless the client's
 * SRP extension maps to stored login parameters. processClientExtensions captures the extension
 * bytes into sessionTicket, and getSelectedCipherSuite then looks them up through sessionParser
 * into resumeSession. getCredentials and getKeyExchange branch on the selected suite and hand both
 * fields to a new TlsSRPKeyExchange. The extension must therefore be processed before the suite is
 * selected.
 */
package com.pd.sdk;

import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.CipherSuite;
import org.bouncycastle.crypto.tls.KeyExchangeAlgorithm;
import org.bouncycastle.crypto.tls.TlsFatalAlert;
import org.bouncycastle.crypto.tls.AbstractTlsServer;
import org.bouncycastle.crypto.tls.DefaultTlsCipherFactory;
import org.bouncycastle.crypto.tls.TlsCipherFactory;
import org.bouncycastle.crypto.tls.TlsCredentials;
import org.bouncycastle.crypto.tls.TlsKeyExchange;
import org.bouncycastle.crypto.tls.TlsSRPIdentityManager;
import org.bouncycastle.crypto.tls.TlsSRPKeyExchange;
import org.bouncycastle.crypto.tls.TlsSRPLoginParameters;
import org.bouncycastle.crypto.tls.TlsSRPUtils;
import org.bouncycastle.crypto.tls.TlsSignerCredentials;
import org.bouncycastle.crypto.tls.TlsUtils;

public class SrpServerHandshake extends AbstractTlsServer {

	/**
	 * The session ticket read from the extensions, if any.
	 */
	public byte[] sessionTicket = null;

	/**
	 * The session resumed from the ticket, if any.
	 */
	public TlsSRPLoginParameters resumeSession = null;

	/**
	 * Session parser.
	 */
	public TlsSRPIdentityManager sessionParser;

	/**
	 * Supported SRP cipher suites.
	 */
	@Override
	public int[] getCipherSuites() {
		// The suites are grouped by authentication (DSS, RSA, none), each with AES-256 listed
		// before AES-128; the inherited selection picks from this list.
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
	public TlsCredentials getCredentials() throws IOException {
		// selectedCipherSuite is the inherited field set by getSelectedCipherSuite. Plain SRP
		// returns null because the server authenticates with the SRP verifier alone and sends no
		// certificate.
		switch (TlsUtils.getKeyExchangeAlgorithm(selectedCipherSuite)) {
			case KeyExchangeAlgorithm.SRP:
				return null;
			case KeyExchangeAlgorithm.SRP_RSA:
				return createRsaAuthentication();
			case KeyExchangeAlgorithm.SRP_DSS:
				return createDssAuthentication();
		}
		// Reached only for a suite outside the three SRP key exchanges.
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	@Override
	public TlsKeyExchange getKeyExchange() throws IOException {
		int keyExchange = TlsUtils.getKeyExchangeAlgorithm(selectedCipherSuite);

		switch (keyExchange) {
			case KeyExchangeAlgorithm.SRP:
			case KeyExchangeAlgorithm.SRP_RSA:
			case KeyExchangeAlgorithm.SRP_DSS:
				return createSrpKeyExchange(keyExchange);
		}
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	public TlsKeyExchange createSrpKeyExchange(int keyExchange) {
		// supportedSignatureAlgorithms is inherited state filled from the client's extensions;
		// sessionTicket and resumeSession come from the two handshake steps below.
		return new TlsSRPKeyExchange(keyExchange, supportedSignatureAlgorithms, sessionTicket,
				resumeSession);
	}

	public TlsSignerCredentials createDssAuthentication() throws IOException {
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	public TlsSignerCredentials createRsaAuthentication() throws IOException {
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void processClientExtensions(Hashtable serverExtensions)
			throws IOException {
		// The super call comes first because it records the inherited extension-derived state,
		// such as the client's signature algorithms, that createSrpKeyExchange passes on later.
		super.processClientExtensions(serverExtensions);

		// Read the session ticket from the extensions.
		sessionTicket = TlsSRPUtils.getSRPExtension(serverExtensions);
	}

	@Override
	public int getSelectedCipherSuite() throws IOException {
		int selectedCipherSuite = super.getSelectedCipherSuite();

		// An SRP suite needs login parameters. If sessionTicket is null, or the sessionParser
		// lookup returns null, resumeSession is null and the client gets an unknown_psk_identity
		// alert.
		if (TlsSRPUtils.isSRPCipherSuite(selectedCipherSuite)) {
			if (this.sessionTicket != null) {
				// A ticket was received, so try to resume from it.
				this.resumeSession = this.sessionParser.getLoginParameters(sessionTicket);
			}

			if (this.resumeSession == null) {
				// No session could be resumed.
				throw new TlsFatalAlert(AlertDescription.unknown_psk_identity);
			}
		}

		return selectedCipherSuite;
	}

	public SrpServerHandshake(TlsSRPIdentityManager sessionParser) {
		this(new DefaultTlsCipherFactory(), sessionParser);
	}

	public SrpServerHandshake(TlsCipherFactory streamOpener,
							  TlsSRPIdentityManager sessionParser) {
		super(streamOpener);
		this.sessionParser = sessionParser;
	}
}
