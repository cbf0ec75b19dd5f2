package com.pd.sdk;

public class SignatureSet
    extends ASN1Object
{
    public SignatureList entries;

    /**
     * Returns the same instance if it is already a set, and null for null input. Anything else is
     * wrapped through SignatureList.fromObject.
     */
    public static SignatureSet fromObject(
        Object o)
    {
        if (o instanceof SignatureSet)
        {
            return (SignatureSet) o;
        }

        return o != null ? new SignatureSet(SignatureList.fromObject(o)) : null;
    }

    public SignatureSet(
        SignatureList signatureList)
    {
        this.entries = signatureList;
    }

    public SignatureSet(
        SignatureEntry entry)
    {
        // AttributeValue is stored in a SignatureList field, so it must be a SignatureList
        // subtype.
        this.entries = new AttributeValue(entry);
    }

    public SignatureSet(
        SignatureEntry[] entryArray)
    {
        this.entries = new AttributeValue(entryArray);
    }

    /**
     * Builds a set holding a single sequence of the two given elements.
     */
    public SignatureSet(
        CipherVariant digestAlgorithm, Asn1Element signature)
    {
        SequenceBuilder v = new SequenceBuilder();

        v.add(digestAlgorithm);
        v.add(signature);

        // The set holds one element, a DER sequence with the algorithm first and the signature
        // second.
        this.entries = new AttributeValue(new Asn1DerSequence(v));
    }

    @Override
    public Asn1Primitive getEntries()
    {
        return entries;
    }

    /**
     * Returns the first entry, or null if the set is empty.
     */
    public SignatureEntry getFirst()
    {
        if (entries.size() == 0)
        {
            return null;
        }

        return SignatureEntry.fromElement(entries.getElement(0));
    }

    public SignatureEntry[] toArray()
    {
        int size = entries.size();
        SignatureEntry[] result = new SignatureEntry[size];

        // An empty set yields a zero-length array. Each element is converted separately.
        for (int i = 0; i != size; i++)
        {
            result[i] = SignatureEntry.fromElement(entries.getElement(i));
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
