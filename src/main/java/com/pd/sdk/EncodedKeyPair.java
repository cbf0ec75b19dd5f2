/*
 * Models an ASN.1 SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING. getInstance parses
 * it from any object that ASN1Sequence.getInstance accepts. toASN1Primitive writes the two fields
 * back in the same order as a DER sequence, so parsing and encoding round-trip the pair.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class EncodedKeyPair extends ASN1Object {

    public AlgorithmIdentifier algorithmId;
    public DERBitString payload;

    /**
     * Reads only elements 0 and 1; any later elements are ignored.
     */
    public EncodedKeyPair(ASN1Sequence seq) {
        algorithmId = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        payload = DERBitString.getInstance(seq.getObjectAt(1));
    }

    /**
     * Returns an existing instance unchanged and null for null; anything else is parsed as a
     * sequence.
     */
    public static EncodedKeyPair getInstance(Object o) {
        if (o instanceof EncodedKeyPair) {
            return (EncodedKeyPair) o;
        } else if (o != null) {
            return new EncodedKeyPair(ASN1Sequence.getInstance(o));
        }
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(algorithmId);
        v.add(payload);
        return new DERSequence(v);
    }

    public AlgorithmIdentifier getAlgorithmId() {
        return algorithmId;
    }

    public DERBitString getPayload() {
        return payload;
    }

    public EncodedKeyPair(AlgorithmIdentifier algorithmId, DERBitString payload) {
        this.algorithmId = algorithmId;
        this.payload = payload;
    }
}
