package com.pd.sdk;

import java.util.Enumeration;

public class TaggedItemSequence
    extends Asn1Object
{
    public TaggedItem[] tagZeroItems;
    public TaggedItem[] tagOneItems;

    /**
     * Only the arrays are copied, so the elements are shared and later changes to the caller's
     * arrays do not reach this object.
     */
    public TaggedItemSequence(TaggedItem[] zeroItems, TaggedItem[] oneItems)
    {
        this.tagZeroItems = copyArray(zeroItems);
        this.tagOneItems = copyArray(oneItems);
    }

    /**
     * Returns null for null and returns an existing instance unchanged. Anything else is parsed as
     * an Asn1Sequence.
     */
    public static TaggedItemSequence getInstance(Object src)
    {
        if (src instanceof TaggedItemSequence)
        {
            return (TaggedItemSequence)src;
        }

        if (src != null)
        {
            return new TaggedItemSequence(Asn1Sequence.getInstance(src));
        }

        return null;
    }

    /**
     * Only tags [0] and [1] are accepted, and any other tag throws. A repeated tag overwrites the
     * earlier one, and an absent tag leaves its field null.
     */
    public TaggedItemSequence(Asn1Sequence seq)
    {
        Enumeration en = seq.getObjects();
        while (en.hasMoreElements())
        {
            Asn1TaggedObject tagObj = Asn1TaggedObject.getInstance(en.nextElement());

            switch (tagObj.getTagNo())
            {
            case 0:
                this.tagZeroItems = toItemArray(Asn1Sequence.getInstance(tagObj, false));
                break;
            case 1:
                this.tagOneItems = toItemArray(Asn1Sequence.getInstance(tagObj, false));
                break;
            default:
                throw new IllegalArgumentException("Unknown tag encountered: " + tagObj.getTagNo());
            }
        }
    }

    /**
     * Null stays null, and the copy is shallow.
     */
    public static TaggedItem[] copyArray(TaggedItem[] tagItems)
    {
        if (tagItems != null)
        {
            TaggedItem[] tmp = new TaggedItem[tagItems.length];
            System.arraycopy(tagItems, 0, tmp, 0, tmp.length);
            return tmp;
        }
        return null;
    }

    public final TaggedItem[] toItemArray(Asn1Sequence seq)
    {
        TaggedItem[] tmp = new TaggedItem[seq.size()];

        for (int i = 0; i != tmp.length; i++)
        {
            tmp[i] = TaggedItem.getInstance(seq.getObjectAt(i));
        }

        return tmp;
    }

    public TaggedItem[] getTagOneItems()
    {
        return copyArray(tagOneItems);
    }

    public TaggedItem[] getTagZeroItems()
    {
        return copyArray(tagZeroItems);
    }

    @Override
    public Asn1Primitive toPrimitive()
    {
        SequenceBuilder vec = new SequenceBuilder();

        // A null array is omitted, while an empty array still encodes as an empty tagged sequence.
        // Output is always tag 0 before tag 1, whatever order was parsed.
        if (tagZeroItems != null)
        {
            vec.add(new Asn1TaggedEncodable(false, 0, new Asn1DerSequence(tagZeroItems)));
        }

        if (tagOneItems != null)
        {
            vec.add(new Asn1TaggedEncodable(false, 1, new Asn1DerSequence(tagOneItems)));
        }

        return new Asn1DerSequence(vec);
    }
}
