/*
 * Wraps an ASN.1 SET whose encoding is this object's encoding, because toASN1Primitive returns the
 * set unchanged. Instances come from an existing set, from one or more type-and-value pairs, or
 * from an identifier and a value packed into a one-element set holding a SEQUENCE. The readers
 * parse each element back with AttributeTypeAndValue.getInstance.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;

public class SignatureSet
    extends ASN1Object
{
    public ASN1Set entries;

    public static SignatureSet fromObject(
        Object o)
    {
        if (o instanceof SignatureSet)
        {
            return (SignatureSet) o;
        }

        // A SignatureSet is returned as is and null gives null. Anything else must be readable by
        // ASN1Set.getInstance as a set.
        return o != null ? new SignatureSet(ASN1Set.getInstance(o)) : null;
    }

    public SignatureSet(
        ASN1Set signatureList)
    {
        this.entries = signatureList;
    }

    public SignatureSet(
        AttributeTypeAndValue entry)
    {
        this.entries = new DERSet(entry);
    }

    public SignatureSet(
        AttributeTypeAndValue[] entryArray)
    {
        this.entries = new DERSet(entryArray);
    }

    /**
     * Builds a set holding a single sequence of the two given elements.
     */
    public SignatureSet(
        ASN1ObjectIdentifier digestAlgorithm, ASN1Encodable signature)
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(digestAlgorithm);
        v.add(signature);

        // The result is SET { SEQUENCE { digestAlgorithm, signature } }, which is the shape
        // getFirst reads as one type-and-value pair.
        this.entries = new DERSet(new DERSequence(v));
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return entries;
    }

    /**
     * Returns the first entry, or null if the set is empty.
     */
    public AttributeTypeAndValue getFirst()
    {
        if (entries.size() == 0)
        {
            return null;
        }

        // Only element 0 is read. When a DERSet is built from several entries, element order
        // follows DER sorting rather than the order the entries were given.
        return AttributeTypeAndValue.getInstance(entries.getObjectAt(0));
    }

    public AttributeTypeAndValue[] toArray()
    {
        int size = entries.size();
        AttributeTypeAndValue[] result = new AttributeTypeAndValue[size];

        // Elements are converted again on every call, and an element that is not a type-and-value
        // sequence makes getInstance fail.
        for (int i = 0; i != size; i++)
        {
            result[i] = AttributeTypeAndValue.getInstance(entries.getObjectAt(i));
        }

        return result;
    }

    public boolean hasMultiple()
    {
        return entries.size() > 1;
    }

    public int size()
    {
        return entries.size();
    }
}
