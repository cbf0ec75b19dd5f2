package com.pd.sdk;

public class GeneralNameSequence
        extends ASN1Object
{
    public final NameItem[] names;

    public GeneralNameSequence(Asn1Sequence seq)
    {
        this.names = ArrayUtils3.toNameItems(seq);
    }

    /**
     * isExplicit is passed straight through to decide how the tagged content is read.
     */
    public static GeneralNameSequence getTagged(Asn1TaggedObject obj, boolean isExplicit)
    {
        return getInstance(Asn1Sequence.fromTagged(obj, isExplicit));
    }

    public static GeneralNameSequence getInstance(Object obj)
    {
        // Returns an existing instance as is, parses any other non-null object as a sequence, and
        // returns null for null.
        if (obj instanceof GeneralNameSequence)
        {
            return (GeneralNameSequence)obj;
        }
        else if (obj != null)
        {
            return new GeneralNameSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public GeneralNameSequence(NameItem name)
    {
        this.names = new NameItem[]{ name };
    }

    public GeneralNameSequence(NameItem[] names)
    {
        this.names = ArrayUtils3.copy(names);
    }

    public NameItem[] getNames()
    {
        return ArrayUtils3.copy(names);
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        return new Asn1DerSequence(names);
    }
}
