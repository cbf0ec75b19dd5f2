package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class TlsSessionHandler extends BaseTlsHandler  {
	public AuthenticationSetRsa certificate = null;

	public TlsSessionHandler(int short1, Vector cipherSuites, int[] certificateTypes, short[] hatchFingers, short[] names) {
		super(short1, cipherSuites, certificateTypes, hatchFingers, names);
	}

	@Override
	public void processClientCertificate(AuthenticationSet serverCertificate) throws IOException
	{
		if(serverCertificate instanceof AuthenticationSetRsa)
		{
			
		}
		else
		{
			throw new TlsFatalAlert((short) 80);
		}
	}
	
	@Override
	public void checkSignatureAlgorithms(SignatureAlgorithms sigAlgs)
			throws IOException {
		short[] algos = sigAlgs.getCertificateTypes();
		
		for (int i = 0; i < algos.length; i++) {
			if(algos[i] != 0x01 && algos[i] != 0x02 && algos[i] != 0x40)
			{
				throw new TlsFatalAlert((short) 47);
			}
		}
	}
	
	@Override
	public byte[] generateSecret() throws IOException
	{
		ByteStream buf1 = new ByteStream();
		agreementPrivateKey = TlsHelper.generateEphemeralKey(((TlsContextHolder)this).context.getSecureRandom(),  namedCurves, pointFormats, buf1);
		
		PublicKeyParams2 key = TlsUtilsReader.getSignatureAlgorithm(((TlsContextHolder)this).context, certificate);
		
		Digest digest = TlsUtilsReader.createDigest(key);
		
		CipherParams params = ((TlsContextHolder)this).context.getSecurityParameters();
		digest.update(params.iv, 0, params.iv.length);
		digest.update(params.nonce, 0, params.nonce.length);
		
		buf1.updateDigest(digest);
		
		byte[] tmp = new byte[digest.getDigestSize()];
		digest.doFinal(tmp, 0);
		
		tmp = certificate.generateSignature(tmp);
		
		new VerifyData(key, tmp).encode(buf1);
		
		return buf1.toByteArray();
	}
	
	@Override
	public void processServerCertificate(AuthenticationSet serverCertificate) throws IOException
	{
		if(serverCertificate instanceof AuthenticationSetRsa)
		{
			processCertificate(serverCertificate.getCertificate());
			
			certificate = (AuthenticationSetRsa)serverCertificate;
		}
		else
		{
			throw new TlsFatalAlert((short) 80);
		}
	}
	
	@Override
	public void parseServerMessage(InputStream stream) throws IOException {
		CipherParams params = ((TlsContextHolder)this).context.getSecurityParameters();

		HashCapture hc = new HashCapture();
		CapturingStream ch = new CapturingStream(stream, hc);

		PrfInput prfInput = TlsHelper.readCurveParameters(namedCurves, pointFormats, ch);
		byte[] signData = TlsUtilsReader.readOpaque8(ch);
		VerifyData verifyData = parseSignature(stream);

		CryptoOutput output = createPrfHash(signer, verifyData.getAlgorithm(), params);
		
		hc.updateSigner(output);

		if(!output.verifySignature(verifyData.getSignature()))
		{
			throw new TlsFatalAlert((short) 51);
		}
		
		agreementPublicKey = TlsHelper.validatePublicKey(TlsHelper.decodePublicKey(pointFormats, prfInput, signData));
	}
	
	public CryptoOutput createPrfHash(CryptoEngine engine, PublicKeyParams2 params, CipherParams pair)
	{
		CryptoOutput output = engine.createVerifier(params, serverPublicKey);

		output.update(pair.iv, 0, pair.iv.length);
		output.update(pair.nonce, 0, pair.nonce.length);
		
		return output;
	}
	
}
