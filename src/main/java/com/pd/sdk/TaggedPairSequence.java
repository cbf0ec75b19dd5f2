/*
 * An ASN.1 object pairing an object identifier with a value, encoded as a DER SEQUENCE of the
 * identifier followed by the value under context tag [0]. The sequence constructor reads that same
 * layout back, and getInstance accepts an existing instance or anything ASN1Sequence.getInstance
 * can parse.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class TaggedPairSequence
        extends ASN1Object
{
    public ASN1ObjectIdentifier first;
    public ASN1Encodable second;

    public TaggedPairSequence(ASN1Sequence seq)
    {
        // Element 0 must be an OID and element 1 a tagged object; other types throw
        // ClassCastException, and a sequence that is too short fails in getObjectAt.
        first = (ASN1ObjectIdentifier)seq.getObjectAt(0);
        // getObject unwraps the tagged content and drops the tag number, which is not checked
        // against 0.
        second = ((ASN1TaggedObject)seq.getObjectAt(1)).getObject();
    }
    public static TaggedPairSequence getInstance(Object obj)
    {
        if (obj instanceof TaggedPairSequence)
            return (TaggedPairSequence)obj;

        if (obj != null)
            return new TaggedPairSequence(ASN1Sequence.getInstance(obj));

        // A null input yields null rather than an exception.
        return null;
    }


    public TaggedPairSequence(ASN1ObjectIdentifier first, ASN1Encodable second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector sb = new ASN1EncodableVector();
         sb.add(first);
         // DERTaggedObject(0, second) wraps the value with an explicit [0] tag, matching what the
         // sequence constructor unwraps.
         sb.add(new DERTaggedObject(0, second));
        return new DERSequence(sb);
    }
    public ASN1Encodable getSecond()
    {
        return second;
    }
    public ASN1ObjectIdentifier getFirst()
    {
        return first;
    }
}
