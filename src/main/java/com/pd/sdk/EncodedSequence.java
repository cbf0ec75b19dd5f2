/*
 * Wraps an ASN.1 sequence whose elements are read back as Targets structures. It can be built from
 * a Target array or a single Targets, and getInstance also accepts an existing instance or
 * anything ASN1Sequence.getInstance can parse. toASN1Primitive hands out the wrapped sequence
 * itself as the encoding.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.Target;
import org.bouncycastle.asn1.x509.Targets;

import java.util.Enumeration;

public class EncodedSequence
    extends ASN1Object
{
    public ASN1Sequence sequence;

    /**
     * Sizes the array from size() first, then converts each element in enumeration order, so a
     * three-element sequence fills exactly three slots.
     */
    public Targets[] getItems()
    {
        Targets[] item = new Targets[sequence.size()];

        int index = 0;

        for (Enumeration e = sequence.getObjects(); e.hasMoreElements();)
        {
            item[index++] = Targets.getInstance(e.nextElement());
        }

        return item;
    }

    public EncodedSequence(
        ASN1Sequence    seq)
    {
        sequence = seq;
    }

    public EncodedSequence(Target[] item)
    {
        this(new Targets(item));
    }

    public EncodedSequence(
        Targets   data)
    {
        // A single Targets becomes a one-element DER sequence, so getItems on it returns an array
        // of length 1.
        sequence = new DERSequence(data);
    }

    public static EncodedSequence getInstance(Object obj)
    {
        if (obj instanceof EncodedSequence)
        {
            return (EncodedSequence)obj;
        }

        if (obj != null)
        {
            return new EncodedSequence(ASN1Sequence.getInstance(obj));
        }

        // A null input yields null rather than an exception.
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return sequence;
    }
}
