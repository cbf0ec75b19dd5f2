package com.pd.sdk;

import java.util.Enumeration;

/**
 * Wraps an ASN.1 sequence. toAsn1Primitive returns that same sequence object.
 */
public class EncodedSequence
    extends ASN1Object
{
    public Asn1Sequence sequence;

    public SequenceItem[] getItems()
    {
        // The array is sized from the sequence, and each element is converted by
        // SequenceItem.getInstance.
        SequenceItem[] item = new SequenceItem[sequence.size()];

        int index = 0;

        for (Enumeration e = sequence.getObjects(); e.hasMoreElements();)
        {
            item[index++] = SequenceItem.getInstance(e.nextElement());
        }

        return item;
    }

    public EncodedSequence(
        Asn1Sequence    seq)
    {
        sequence = seq;
    }

    public EncodedSequence(ItemElement[] item)
    {
        // The whole array becomes one SequenceItem, so the sequence holds a single element.
        this(new SequenceItem(item));
    }

    public EncodedSequence(
        SequenceItem   data)
    {
        sequence = new Asn1DerSequence(data);
    }

    /**
     * Returns the same instance if it is already wrapped, and null for null.
     */
    public static EncodedSequence getInstance(Object obj)
    {
        if (obj instanceof EncodedSequence)
        {
            return (EncodedSequence)obj;
        }

        if (obj != null)
        {
            return new EncodedSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return sequence;
    }
}
