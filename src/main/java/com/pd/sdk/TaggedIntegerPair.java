/*
 * Models an ASN.1 SEQUENCE of two optional INTEGERs carried under implicit context tags [0] and
 * [1]. parseFrom takes the parsed policyConstraints extension from an Extensions set and hands it
 * to castFrom, which decodes it through the sequence constructor. toASN1Primitive writes back only
 * the values that are non-null.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

import java.math.BigInteger;

public class TaggedIntegerPair
    extends ASN1Object
{
	public BigInteger firstValue;
    public BigInteger secondValue;

    public TaggedIntegerPair(ASN1Sequence seq)
    {
        // Elements may arrive in any order and either may be missing. An empty sequence leaves
        // both values null, and a repeated tag keeps the last value read.
        for (int i=0;i!=seq.size();i++)
        {
            ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
            if (o.getTagNo() ==  0)
            {
                firstValue = ASN1Integer.getInstance(o, false).getValue();
            }
            else if (o.getTagNo() ==  1)
            {
                secondValue = ASN1Integer.getInstance(o, false).getValue();
            }
            else
            {
                // An element that is not tagged already fails in ASN1TaggedObject.getInstance;
                // this branch handles tags other than 0 and 1.
                throw new IllegalArgumentException("Unknown tag encountered.");
            }
        }
    }

    public static TaggedIntegerPair parseFrom(Extensions ctx)
    {
        // When the extension is absent, getExtensionParsedValue yields null, so this returns null
        // rather than throwing.
        return castFrom(ctx.getExtensionParsedValue(Extension.policyConstraints));
    }

    /**
     * @param obj  object
     * @return TaggedIntegerPair instance, or null.
     */
    public static TaggedIntegerPair castFrom(Object obj)
    {
        if (obj instanceof TaggedIntegerPair)
        {
            return (TaggedIntegerPair)obj;
        }
        if (obj != null)
        {
            return new TaggedIntegerPair(ASN1Sequence.getInstance(obj));
        }
        
        return null;
    }

    /**
     * Encodes the present values as a sequence.
     * <pre>
     *  SEQUENCE {
     *      firstValue [0]      IMPLICIT INTEGER OPTIONAL,
     *      secondValue [1]     IMPLICIT INTEGER OPTIONAL }
     * </pre>
     * @return the sequence representation of this pair.
     */
    @Override
	public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        // For example, firstValue 3 with secondValue null encodes as SEQUENCE { [0] 3 }, which the
        // sequence constructor decodes back to the same pair.
        if (firstValue != null)
        {
            v.add(new DERTaggedObject(false, 0, new ASN1Integer(this.firstValue)));
        }

        if (secondValue != null)
        {
            v.add(new DERTaggedObject(false, 1, new ASN1Integer(this.secondValue)));
        }

        return new DERSequence(v);
    }

	public BigInteger getSecondValue() {
		return secondValue;
	}

	public BigInteger getFirstValue() {
		return firstValue;
	}

	public TaggedIntegerPair(BigInteger firstValue, BigInteger secondValue) {
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
}
