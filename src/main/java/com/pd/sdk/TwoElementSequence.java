/*
 * Models an ASN.1 SEQUENCE holding exactly two GeneralizedTime values in first, second order. It
 * can be built directly or parsed from a sequence, and it encodes back as DER.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class TwoElementSequence extends ASN1Object {
    public ASN1GeneralizedTime first, second;

    public TwoElementSequence(ASN1GeneralizedTime first, ASN1GeneralizedTime second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns an existing instance as it is, parses any other non-null object as a sequence, and
     * returns null for null.
     */
    public static TwoElementSequence getInstance(Object o) {
        if (o instanceof TwoElementSequence) {
            return (TwoElementSequence) o;
        }

        if (o != null) {
            return new TwoElementSequence(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public TwoElementSequence(ASN1Sequence seq) {
        // Any count other than two is rejected, so a three-element sequence throws instead of
        // being truncated.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        // Each element must convert to GeneralizedTime, or getInstance throws.
        first = ASN1GeneralizedTime.getInstance(seq.getObjectAt(0));
        second = ASN1GeneralizedTime.getInstance(seq.getObjectAt(1));
    }

    public ASN1GeneralizedTime getSecond() {
        return second;
    }

    public ASN1GeneralizedTime getFirst() {
        return first;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();

        // The order matches the parsing constructor, so encoding and then parsing keeps first and
        // second in place.
        v.add(first);
        v.add(second);

        return new DERSequence(v);
    }
}
