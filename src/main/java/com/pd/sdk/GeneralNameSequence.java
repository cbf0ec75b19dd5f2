/*
 * An ASN.1 object holding an array of GeneralName values that encodes as a DER SEQUENCE.
 * getInstance and getTagged accept an existing instance or any object that
 * ASN1Sequence.getInstance can parse. The sequence constructor builds the array with
 * ArrayUtils3.toNameItems, while the array constructor and getNames pass through ArrayUtils3.copy.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.GeneralName;

public class GeneralNameSequence
        extends ASN1Object
{
    public final GeneralName[] names;

    public GeneralNameSequence(ASN1Sequence seq)
    {
        this.names = ArrayUtils3.toNameItems(seq);
    }

    public static GeneralNameSequence getTagged(ASN1TaggedObject obj, boolean isExplicit)
    {
        // isExplicit tells ASN1Sequence.getInstance whether the tag wraps the sequence or replaces
        // the sequence's own tag.
        return getInstance(ASN1Sequence.getInstance(obj, isExplicit));
    }

    public static GeneralNameSequence getInstance(Object obj)
    {
        if (obj instanceof GeneralNameSequence)
        {
            return (GeneralNameSequence)obj;
        }
        else if (obj != null)
        {
            return new GeneralNameSequence(ASN1Sequence.getInstance(obj));
        }

        // A null input yields null rather than an exception.
        return null;
    }

    public GeneralNameSequence(GeneralName name)
    {
        // The single-name constructor stores the name directly, without going through ArrayUtils3.
        this.names = new GeneralName[]{ name };
    }

    public GeneralNameSequence(GeneralName[] names)
    {
        this.names = ArrayUtils3.copy(names);
    }

    public GeneralName[] getNames()
    {
        return ArrayUtils3.copy(names);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        // The names are encoded in array order.
        return new DERSequence(names);
    }
}
