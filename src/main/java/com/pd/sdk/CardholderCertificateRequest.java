/*
 * Parses a card-verifiable certificate request, which is either a bare tag-33 certificate or a
 * constructed tag-7 wrapper holding that certificate plus an outer signature. The constructor
 * keeps the parsed structure in source and passes the inner certificate to parseBody, which fills
 * certificateBody and signature. When the wrapper is present, the outer signature is taken from
 * its last element. Encoding returns source, so the request is emitted again as it was read.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1ApplicationSpecific;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERApplicationSpecific;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.eac.CertificateBody;
import org.bouncycastle.asn1.eac.PublicKeyDataObject;
import org.bouncycastle.util.Arrays;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1ParsingException;

public class CardholderCertificateRequest extends ASN1Object {

	public CertificateBody certificateBody;
	public byte[] signature = null;
	public static final int FLAG_SIGNATURE = 2;
	public static final int FLAG_BODY = 1;
	public byte[] outerSignature = null;
	
	public CardholderCertificateRequest(ASN1ApplicationSpecific structure) throws IOException {
		this.source = structure;
		if(structure.isConstructed() && structure.getApplicationTag() == 7){
			ASN1Sequence outerSeq = ASN1Sequence.getInstance(structure.getObject(org.bouncycastle.asn1.BERTags.SEQUENCE));
			// The first element of the outer sequence must be the tag-33 certificate.
			parseBody(ASN1ApplicationSpecific.getInstance(outerSeq.getObjectAt(0)));

			//get the outer signature
			this.outerSignature = ASN1ApplicationSpecific.getInstance(outerSeq.getObjectAt(outerSeq.size() - 1)).getContents();
		}else{
			// Without the tag-7 wrapper there is no outer signature, and outerSignature stays
			// null.
			parseBody(structure);
		}
	}	
	
	/**
	 * Same contract as the certificate class: instances pass through, null gives null, and parse
	 * errors become ASN1ParsingException.
	 */
	public static CardholderCertificateRequest getInstance(Object obj) {
		if (obj instanceof CardholderCertificateRequest)
			return (CardholderCertificateRequest) obj;
		if (obj != null) {
			try {
				return new CardholderCertificateRequest(
						ASN1ApplicationSpecific.getInstance(obj));
			} catch (IOException e) {
				throw new ASN1ParsingException("unable to parse data: " + e.getMessage(), e);
			}
		}
		return null;
	}	

	@Override
	public ASN1Primitive toASN1Primitive() {
		if(source != null){
			return source;
		}

		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(certificateBody);
		try {
			v.add(new DERApplicationSpecific(false, 55, new DEROctetString(signature)));
		} catch (IOException e) {
			throw new IllegalStateException("unable to convert signature!");
		}

		return new DERApplicationSpecific(33, v);
	}
	
	public byte[] getSignature() {
		return Arrays.clone(signature);
	}

	public CertificateBody getBody() {
		return certificateBody;
	}
	
	public byte[] getOuterSignature() {
		return Arrays.clone(outerSignature);
	}
	
	/**
	 * Check this before relying on getOuterSignature, which only has data for the tag-7 form.
	 */
	public boolean hasOuterSignature(){
		return this.outerSignature != null;
	}
	
	public PublicKeyDataObject getPublicKeyInfo(){
		return this.certificateBody.getPublicKey();
	}
	public final ASN1ApplicationSpecific source;

	public final void parseBody(ASN1ApplicationSpecific body) throws IOException{
		if(body.getApplicationTag() != 33){
			throw new IOException("not a CARDHOLDER_CERTIFICATE in request:" + body.getApplicationTag());
		}
		// The tag-33 contents are read as a SEQUENCE, and each element goes through
		// ASN1ApplicationSpecific.getInstance and must carry tag 78 or 55.
		ASN1Sequence certStruct = ASN1Sequence.getInstance(body.getObject(org.bouncycastle.asn1.BERTags.SEQUENCE));
		
		int parseFlags = 0;
		
		Enumeration e = certStruct.getObjects();
		while(e.hasMoreElements()){
			Object o = e.nextElement();
			ASN1ApplicationSpecific con = ASN1ApplicationSpecific.getInstance(o);
			// A repeated tag overwrites the earlier value without error.
			switch(con.getApplicationTag()){				
				case 78:{
					this.certificateBody = CertificateBody.getInstance(con);
					parseFlags |= FLAG_BODY;
					break;
				}
				case 55:{
					signature = con.getContents();
					parseFlags |= FLAG_SIGNATURE;
					break;
				}
				default:{
					throw new IOException("Invalid tag, not an CV Certificate Request element:" + con.getApplicationTag());
				}
			}
		}
		
		// This throws unless both body and signature were seen.
		if((parseFlags & (FLAG_SIGNATURE | FLAG_BODY)) != (FLAG_SIGNATURE | FLAG_BODY)){
			throw new IOException("Invalid CARDHOLDER_CERTIFICATE in request:" + body.getApplicationTag());
		}
	}
}
