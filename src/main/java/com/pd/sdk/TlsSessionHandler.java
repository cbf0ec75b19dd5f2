/*
 * Carries out a signed ephemeral elliptic-curve Diffie-Hellman key exchange for a TLS handshake,
 * built on the library's ECDH exchange. As server, processServerCredentials stores signing
 * credentials, which generateServerKeyExchange later uses to sign fresh curve parameters. As
 * client, processServerKeyExchange checks that signature against the server's key before it
 * accepts the peer point. Both sides hash the client random, then the server random, then the
 * parameter bytes.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.bouncycastle.crypto.tls.TlsFatalAlert;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.DigitallySigned;
import org.bouncycastle.crypto.tls.SecurityParameters;
import org.bouncycastle.crypto.tls.SignatureAndHashAlgorithm;
import org.bouncycastle.crypto.tls.TlsCredentials;
import org.bouncycastle.crypto.tls.TlsECCUtils;
import org.bouncycastle.crypto.tls.TlsECDHKeyExchange;
import org.bouncycastle.crypto.tls.TlsSigner;
import org.bouncycastle.crypto.tls.TlsSignerCredentials;
import org.bouncycastle.crypto.tls.TlsUtils;
import org.bouncycastle.util.io.TeeInputStream;

public class TlsSessionHandler extends TlsECDHKeyExchange  {
	/**
	 * Set only in processServerCredentials, which must run before generateServerKeyExchange reads
	 * this field.
	 */
	public TlsSignerCredentials certificate = null;

	public TlsSessionHandler(int short1, Vector cipherSuites, int[] certificateTypes, short[] hatchFingers, short[] names) {
		super(short1, cipherSuites, certificateTypes, hatchFingers, names);
	}

	@Override
	public void processClientCredentials(TlsCredentials serverCertificate) throws IOException
	{
		// Signing credentials pass without being stored; any other kind aborts the handshake with
		// a fatal alert.
		if(serverCertificate instanceof TlsSignerCredentials)
		{
			
		}
		else
		{
			throw new TlsFatalAlert((short) 80);
		}
	}
	
	@Override
	public void validateCertificateRequest(CertificateRequest sigAlgs)
			throws IOException {
		short[] algos = sigAlgs.getCertificateTypes();
		
		// An empty type list passes; any type outside the three accepted values aborts the
		// handshake with a fatal alert.
		for (int i = 0; i < algos.length; i++) {
			if(algos[i] != 0x01 && algos[i] != 0x02 && algos[i] != 0x40)
			{
				throw new TlsFatalAlert((short) 47);
			}
		}
	}
	
	@Override
	public byte[] generateServerKeyExchange() throws IOException
	{
		ByteStream buf1 = new ByteStream();
		// buf1 collects what generateEphemeralKey writes; those bytes are hashed below and form
		// the start of the returned message.
		ecAgreePrivateKey = TlsHelper.generateEphemeralKey(context.getSecureRandom(),  namedCurves, clientECPointFormats, buf1);
		
		SignatureAndHashAlgorithm key = TlsUtils.getSignatureAndHashAlgorithm(context, certificate);
		
		Digest digest = TlsUtils.createHash(key);
		
		SecurityParameters params = context.getSecurityParameters();
		// The randoms are hashed before the parameter bytes; the verifying side repeats this
		// order, so changing it breaks verification.
		digest.update(params.getClientRandom(), 0, params.getClientRandom().length);
		digest.update(params.getServerRandom(), 0, params.getServerRandom().length);
		
		buf1.updateDigest(digest);
		
		byte[] tmp = new byte[digest.getDigestSize()];
		digest.doFinal(tmp, 0);
		
		tmp = certificate.generateCertificateSignature(tmp);
		
		new DigitallySigned(key, tmp).encode(buf1);
		
		return buf1.toByteArray();
	}
	
	@Override
	public void processServerCredentials(TlsCredentials serverCertificate) throws IOException
	{
		if(serverCertificate instanceof TlsSignerCredentials)
		{
			processServerCertificate(serverCertificate.getCertificate());
			
			certificate = (TlsSignerCredentials)serverCertificate;
		}
		else
		{
			throw new TlsFatalAlert((short) 80);
		}
	}
	
	@Override
	public void processServerKeyExchange(InputStream stream) throws IOException {
		SecurityParameters params = context.getSecurityParameters();

		HashCapture hc = new HashCapture();
		// The tee copies each byte read through ch into hc, so the parameters and point become the
		// signed data.
		TeeInputStream ch = new TeeInputStream(stream, hc);

		ECDomainParameters prfInput = TlsECCUtils.readECParameters(namedCurves, clientECPointFormats, ch);
		byte[] signData = TlsUtils.readOpaque8(ch);
		// Read from the raw stream rather than the tee, so the signature bytes stay out of the
		// captured data.
		DigitallySigned verifyData = parseSignature(stream);

		Signer output = createPrfHash(tlsSigner, verifyData.getAlgorithm(), params);
		
		hc.updateSigner(output);

		if(!output.verifySignature(verifyData.getSignature()))
		{
			throw new TlsFatalAlert((short) 51);
		}
		
		// The peer point is deserialized with prfInput's curve and validated only after the
		// signature check passes.
		ecAgreePublicKey = TlsECCUtils.validateECPublicKey(TlsECCUtils.deserializeECPublicKey(clientECPointFormats, prfInput, signData));
	}
	
	public Signer createPrfHash(TlsSigner engine, SignatureAndHashAlgorithm params, SecurityParameters pair)
	{
		Signer output = engine.createVerifyer(params, serverPublicKey);

		output.update(pair.getClientRandom(), 0, pair.getClientRandom().length);
		output.update(pair.getServerRandom(), 0, pair.getServerRandom().length);
		
		return output;
	}
	
}
