package com.pd.sdk;

public class SignerAttributes
    extends ASN1Object
{
    public Asn1Sequence attributes;

    public SignerAttributes(
        Asn1Sequence attributes)
    {
        this.attributes = attributes;
    }

    public static SignerAttributes getInstance(
        Object  obj)
    {
        // An existing instance is returned as is, and null gives null.
        if (obj instanceof SignerAttributes)
        {
            return (SignerAttributes)obj;
        }

        if (obj != null)
        {
            return new SignerAttributes(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public SignerAttributes(
        AttributeEntry         attributes)
    {
        // Wraps the single entry in a one-element DER sequence.
        this.attributes = new Asn1DerSequence(attributes);
    }

    public AttributeEntry[] toAttributeArray()
    {
        // One entry per sequence element, in order. Each element is parsed again on every call.
        AttributeEntry[]     rv = new AttributeEntry[attributes.size()];

        for (int i = 0; i != rv.length; i++)
        {
            rv[i] = AttributeEntry.getInstance(attributes.getObjectAt(i));
        }

        return rv;
    }

    @Override
    public Asn1Primitive toAsn1Object()
    {
        return attributes;
    }
}
