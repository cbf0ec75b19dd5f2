/*
 * Models an ASN.1 SEQUENCE of an object identifier followed by any ASN.1 value. It is built from
 * fields or parsed from a sequence, and encodes back to DER with the identifier first.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * Pair对象
 */
public class ObjectPair extends ASN1Object {

    public ASN1ObjectIdentifier first;

    public ASN1Encodable second;

    public ObjectPair(ASN1ObjectIdentifier object, ASN1Encodable params) {
        this.first = object;
        this.second = params;
    }

    /**
     * An existing ObjectPair passes through unchanged and null maps to null; anything else is
     * parsed through ASN1Sequence.getInstance.
     */
    public static ObjectPair fromObject(Object obj) {
        if (obj instanceof ObjectPair) {
            return (ObjectPair) obj;
        }
        if (obj != null) {
            return new ObjectPair(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // 数据放进去
        ASN1EncodableVector infoAndObject = new ASN1EncodableVector();
        infoAndObject.add(this.first);
        infoAndObject.add(this.second);

        return new DERSequence(infoAndObject);
    }

    public ASN1ObjectIdentifier getFirst() {
        // Returns a new identifier rebuilt from the dotted string, not the stored instance.
        return new ASN1ObjectIdentifier(first.getId());
    }

    public ASN1Encodable getSecond() {
        return second;
    }

    public ObjectPair(ASN1Sequence seq) {

        // Only elements 0 and 1 are read. Extra elements are ignored, and a shorter sequence makes
        // getObjectAt throw.
        this.first = ASN1ObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.second = seq.getObjectAt(1);
    }

}
