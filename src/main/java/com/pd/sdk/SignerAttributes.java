package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;

/**
 * Wraps an ASN.1 sequence of InfoTypeAndValue entries as an encodable object. getInstance accepts
 * an existing instance, anything ASN1Sequence can parse, or null. toAttributeArray parses the
 * entries back into typed values.
 */
public class SignerAttributes
    extends ASN1Object
{
    public ASN1Sequence attributes;

    public SignerAttributes(
        ASN1Sequence attributes)
    {
        this.attributes = attributes;
    }

    public static SignerAttributes getInstance(
        Object  obj)
    {
        if (obj instanceof SignerAttributes)
        {
            return (SignerAttributes)obj;
        }

        if (obj != null)
        {
            return new SignerAttributes(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Builds a sequence holding just this one entry.
     */
    public SignerAttributes(
        InfoTypeAndValue         attributes)
    {
        this.attributes = new DERSequence(attributes);
    }

    /**
     * Each element must parse as InfoTypeAndValue; an empty sequence yields an empty array.
     */
    public InfoTypeAndValue[] toAttributeArray()
    {
        InfoTypeAndValue[]     rv = new InfoTypeAndValue[attributes.size()];

        for (int i = 0; i != rv.length; i++)
        {
            rv[i] = InfoTypeAndValue.getInstance(attributes.getObjectAt(i));
        }

        return rv;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return attributes;
    }
}
