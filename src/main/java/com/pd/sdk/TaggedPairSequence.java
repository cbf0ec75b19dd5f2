package com.pd.sdk;

public class TaggedPairSequence
        extends ASN1Object
{
    public CipherVariant first;
    public Asn1Element second;

    public TaggedPairSequence(Asn1Sequence seq)
    {
        // Element 0 must be a CipherVariant and element 1 a tagged object; any other type throws
        // ClassCastException.
        first = (CipherVariant)seq.getObjectAt(0);
        // The tag number is dropped when parsing.
        second = ((Asn1TaggedObject)seq.getObjectAt(1)).getObject();
    }
    public static TaggedPairSequence getInstance(Object obj)
    {
        if (obj instanceof TaggedPairSequence)
            return (TaggedPairSequence)obj;

        if (obj != null)
            return new TaggedPairSequence(Asn1Sequence.getInstance(obj));

        return null;
    }


    public TaggedPairSequence(CipherVariant first, Asn1Element second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        SequenceBuilder sb = new SequenceBuilder();
         sb.add(first);
         // Encoding always uses tag 0, whatever tag the parsed input had.
         sb.add(new Asn1TaggedEncodable(0, second));
        return new Asn1DerSequence(sb);
    }
    public Asn1Element getSecond()
    {
        return second;
    }
    public CipherVariant getFirst()
    {
        return first;
    }
}
