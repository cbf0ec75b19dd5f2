/*
 * Models an ASN.1 SEQUENCE of two or three OCTET STRINGs: a first value, a last value, and an
 * optional middle value carried under an implicit context tag. Instances come either from the
 * byte-array constructors or from decoding through getInstance and the sequence constructor.
 * toASN1Primitive writes them back in DER and emits the middle element only when optionalBytes is
 * non-null.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.util.Arrays;

public class ByteArraySequence
    extends ASN1Object
{
    public final byte[] firstBytes;
    public final byte[] lastBytes;
    public final byte[] optionalBytes;

    /**
     * Each array is cloned, so later changes to the caller's arrays do not reach this object. The
     * two-argument form passes null for the middle value, which leaves optionalBytes null.
     */
    public ByteArraySequence(byte[] firstBytes, byte[] optionalBytes, byte[] lastBytes)
    {
        this.firstBytes = Arrays.clone(firstBytes);
        this.optionalBytes = Arrays.clone(optionalBytes);
        this.lastBytes = Arrays.clone(lastBytes);
    }

    public ByteArraySequence(byte[] firstBytes, byte[] lastBytes)
    {
        this(firstBytes, null, lastBytes);
    }

    /**
     * An existing instance is returned unchanged, anything else that ASN1Sequence.getInstance
     * accepts is decoded, and null maps to null.
     */
    public static ByteArraySequence getInstance(Object o)
    {
        if (o instanceof ByteArraySequence)
        {
            return (ByteArraySequence)o;
        }

        if (o != null)
        {
            return new ByteArraySequence(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public ByteArraySequence(ASN1Sequence seq)
    {
        // The element count decides the layout: two elements are first and last, and three put the
        // tagged optional value in the middle. For example, an encoding made with optionalBytes
        // null goes through the two-element branch and decodes with optionalBytes null again.
        if (seq.size() == 2)
        {
            this.firstBytes = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
            this.lastBytes = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
            this.optionalBytes = null;
        }
        else if (seq.size() == 3)
        {
            this.firstBytes = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
            this.optionalBytes = Arrays.clone(ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(seq.getObjectAt(1)), false).getOctets());
            this.lastBytes = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        }
        else
        {
            throw new IllegalArgumentException("unknown sequence length: " + seq.size());
        }
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector seq = new ASN1EncodableVector();

        seq.add(new DEROctetString(firstBytes));
        if (optionalBytes != null)
        {
            seq.add(new DERTaggedObject(false, 0, new DEROctetString(optionalBytes)));
        }
        seq.add(new DEROctetString(lastBytes));

        return new DERSequence(seq);
    }

	public byte[] getFirstBytes() {
		return firstBytes;
	}

	public byte[] getLastBytes() {
		return lastBytes;
	}

	public byte[] getOptionalBytes() {
		return optionalBytes;
	}
}
