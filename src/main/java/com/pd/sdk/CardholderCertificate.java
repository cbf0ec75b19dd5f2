/*
 * Parses and builds an ASN.1 card-verifiable certificate: an application-tag-33 object holding a
 * tag-78 certificate body and a tag-55 signature. Parsing fills certificateBody and signature and
 * records in parsedFlags which parts were seen, failing unless both were. The accessor methods
 * read fields of the body, so they need a successful parse or the two-argument constructor first.
 * toASN1Primitive reverses the process, wrapping body and signature back into the tag-33
 * structure.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1ApplicationSpecific;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERApplicationSpecific;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.eac.CertificateBody;
import org.bouncycastle.asn1.eac.CertificationAuthorityReference;
import org.bouncycastle.asn1.eac.Flags;
import org.bouncycastle.asn1.eac.PackedDate;
import org.bouncycastle.asn1.eac.PublicKeyDataObject;
import org.bouncycastle.util.Arrays;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public class CardholderCertificate extends ASN1Object {

	/**
	 * Bit set of the parts found: FLAG_BODY is 1 and FLAG_SIGNATURE is 2, so a complete
	 * certificate has the value 3.
	 */
	public int parsedFlags;

	public static int FLAG_SIGNATURE = 2;
	public static int FLAG_BODY = 1;

	public CertificateBody certificateBody;
	public byte[] signature;

	public CardholderCertificate(ASN1ApplicationSpecific obj) throws IOException {
		parseCertificate(obj);
	}

	/**
	 * Returns an existing instance unchanged and null for null. Any other object is parsed, and an
	 * IOException becomes an unchecked ASN1ParsingException.
	 */
	public static CardholderCertificate getInstance(Object obj) {
		if (obj instanceof CardholderCertificate)
			return (CardholderCertificate) obj;
		if (obj != null) {
			try {
				return new CardholderCertificate(ASN1ApplicationSpecific.getInstance(obj));
			} catch (IOException e) {
				throw new ASN1ParsingException("unable to parse data: " + e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Builds from parts without parsing; the signature is copied, so later changes to the caller's
	 * array do not reach this object, and both flags are marked present.
	 */
	public CardholderCertificate(CertificateBody certificateBody, byte[] signature) throws IOException {
		this.certificateBody = certificateBody;
		this.signature = Arrays.clone(signature);

		this.parsedFlags |= FLAG_BODY | FLAG_SIGNATURE;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(certificateBody);
		try {
			// Tagged implicitly (the explicit flag is false), so the signature bytes become the
			// element's contents, which is what parseCertificate reads back with getContents.
			v.add(new DERApplicationSpecific(false, 55, new DEROctetString(signature)));
		} catch (IOException e) {
			throw new IllegalStateException("unable to convert signature!");
		}

		return new DERApplicationSpecific(33, v);
	}

	public CertificateBody getBody() {
		return certificateBody;
	}

	public PublicKeyDataObject getPublicKey() throws IOException {
		return certificateBody.getPublicKey();
	}

	public int getRole() {
		return certificateBody.getCertificateType();
	}

	public CertificationAuthorityReference getAuthority() throws IOException {
		return certificateBody.getCertificationAuthorityReference();
	}

	public PackedDate getEffectiveDate() throws IOException {
		return certificateBody.getCertificateEffectiveDate();
	}

	public PackedDate getExpiryDate() throws IOException {
		return certificateBody.getCertificateExpirationDate();
	}

	public Flags getHolderInfo() throws IOException {
		// Keeps only the lowest five bits of the access rights: 0xE3 becomes 0x03.
		return new Flags(certificateBody.getCertificateHolderAuthorization().getAccessRights() & 0x1f);
	}

	public byte[] getSignatureBytes() {
		return Arrays.clone(signature);
	}

	public ASN1ApplicationSpecific getProfile() throws IOException {
		return certificateBody.getCertificateProfileIdentifier();
	}
	
	public int getTagClass() throws IOException {
		// Masks the access rights with the BER APPLICATION and TAGGED bits, keeping only the top
		// two bits of the byte.
		return certificateBody.getCertificateHolderAuthorization().getAccessRights() & (org.bouncycastle.asn1.BERTags.APPLICATION | org.bouncycastle.asn1.BERTags.TAGGED);
	}	

	public int getTagNumber() throws IOException{
		return certificateBody.getCertificateHolderAuthorization().getAccessRights();
	}
	
	public final void parseCertificate(ASN1ApplicationSpecific obj) throws IOException {
		// Reset first so flags from an earlier parse cannot let an incomplete certificate pass the
		// final check.
		parsedFlags = 0;
		
		if(obj.getApplicationTag() != 33){
			throw new IOException("not a CARDHOLDER_CERTIFICATE :" + obj.getApplicationTag());
		}

		//unwrap the object
		ASN1InputStream seq = new ASN1InputStream(obj.getContents());
		ASN1Primitive o;
		// Each element must be application-specific with tag 78 or 55; a repeated tag overwrites
		// the earlier value.
		while((o = seq.readObject()) != null){
			if (o instanceof DERApplicationSpecific) {
				ASN1ApplicationSpecific content = (DERApplicationSpecific)o;
				switch(content.getApplicationTag()){
					case 78:{
						this.certificateBody = CertificateBody.getInstance(content);
						parsedFlags |= FLAG_BODY;
						break;
					}
					case 55:{
						signature = content.getContents();
						parsedFlags |= FLAG_SIGNATURE;
						break;
					}
					default:{
						throw new IOException("Invalid tag, not an Iso7816CertificateStructure :" + content.getApplicationTag());
					}
				}
			}else{
				throw new IOException("Invalid Object, not an Iso7816CertificateStructure");
			}			
		}
		seq.close();

		if(parsedFlags != (FLAG_BODY | FLAG_SIGNATURE)){
			throw new IOException("invalid CARDHOLDER_CERTIFICATE :" + obj.getApplicationTag());
		}
	}

	/**
	 * Every top-level object is parsed as a full certificate and each parse resets the flags, so
	 * with several objects the last one's body and signature are kept.
	 */
	public final void parseStream(ASN1InputStream seq) throws IOException{
		ASN1Primitive o;
		while((o = seq.readObject()) != null){
			if (!(o instanceof DERApplicationSpecific)) {
				throw new IOException("Invalid Input Stream for creating an Iso7816CertificateStructure");
			}
			parseCertificate((DERApplicationSpecific) o);
		}
	}

	public CardholderCertificate(ASN1InputStream seq) throws IOException {
		parseStream(seq);
	}
}
