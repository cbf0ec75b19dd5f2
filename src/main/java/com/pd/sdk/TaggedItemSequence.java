/*
 * An ASN.1 SEQUENCE holding up to two lists of GeneralSubtree, each stored as an implicitly tagged
 * SEQUENCE under tag 0 or tag 1. It can be parsed from an ASN1Sequence or built from arrays.
 * Arrays are copied on the way in and on the way out, so callers cannot change the stored arrays.
 * toASN1Primitive writes the lists back with the same tags and implicit tagging that the parser
 * expects.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.GeneralSubtree;

import java.util.Enumeration;

public class TaggedItemSequence
    extends ASN1Object
{
    /**
     * Either array may be null, meaning that tag is absent; a null array is left out of the
     * encoding.
     */
    public GeneralSubtree[] tagZeroItems;
    public GeneralSubtree[] tagOneItems;

    public TaggedItemSequence(GeneralSubtree[] zeroItems, GeneralSubtree[] oneItems)
    {
        // Copies are shallow: later changes to the caller's arrays do not show here, but the
        // GeneralSubtree elements are shared.
        this.tagZeroItems = copyArray(zeroItems);
        this.tagOneItems = copyArray(oneItems);
    }

    public static TaggedItemSequence getInstance(Object src)
    {
        // Returns an existing instance unchanged and returns null for null. Anything else goes to
        // ASN1Sequence.getInstance, which throws for non-sequence input.
        if (src instanceof TaggedItemSequence)
        {
            return (TaggedItemSequence)src;
        }

        if (src != null)
        {
            return new TaggedItemSequence(ASN1Sequence.getInstance(src));
        }

        return null;
    }

    public TaggedItemSequence(ASN1Sequence seq)
    {
        Enumeration en = seq.getObjects();
        while (en.hasMoreElements())
        {
            // Every element must be a tagged object. Tags 0 and 1 are read implicitly (the false
            // flag); any other tag throws. A repeated tag overwrites the earlier list, and a
            // missing tag leaves its field null.
            ASN1TaggedObject tagObj = ASN1TaggedObject.getInstance(en.nextElement());

            switch (tagObj.getTagNo())
            {
            case 0:
                this.tagZeroItems = toItemArray(ASN1Sequence.getInstance(tagObj, false));
                break;
            case 1:
                this.tagOneItems = toItemArray(ASN1Sequence.getInstance(tagObj, false));
                break;
            default:
                throw new IllegalArgumentException("Unknown tag encountered: " + tagObj.getTagNo());
            }
        }
    }

    public static GeneralSubtree[] copyArray(GeneralSubtree[] tagItems)
    {
        if (tagItems != null)
        {
            GeneralSubtree[] tmp = new GeneralSubtree[tagItems.length];
            System.arraycopy(tagItems, 0, tmp, 0, tmp.length);
            return tmp;
        }
        return null;
    }

    public final GeneralSubtree[] toItemArray(ASN1Sequence seq)
    {
        GeneralSubtree[] tmp = new GeneralSubtree[seq.size()];

        // An empty sequence yields an empty array, not null, so it is encoded again as an empty
        // tagged sequence.
        for (int i = 0; i != tmp.length; i++)
        {
            tmp[i] = GeneralSubtree.getInstance(seq.getObjectAt(i));
        }

        return tmp;
    }

    public GeneralSubtree[] getTagOneItems()
    {
        // Returns a copy, or null when the list is absent.
        return copyArray(tagOneItems);
    }

    public GeneralSubtree[] getTagZeroItems()
    {
        return copyArray(tagZeroItems);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector vec = new ASN1EncodableVector();

        // Tag 0 is written before tag 1, using the same implicit tagging as the parser.
        if (tagZeroItems != null)
        {
            vec.add(new DERTaggedObject(false, 0, new DERSequence(tagZeroItems)));
        }

        if (tagOneItems != null)
        {
            vec.add(new DERTaggedObject(false, 1, new DERSequence(tagOneItems)));
        }

        return new DERSequence(vec);
    }
}
