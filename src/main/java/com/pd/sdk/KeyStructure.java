/*
 * Models an ASN.1 SEQUENCE of three parts: an INTEGER version, an AlgorithmIdentifier, and a
 * SEQUENCE of OCTET STRING entries. An instance can be built by parsing an existing sequence or
 * from plain values. toASN1Primitive writes the same three parts back as DER, in the order the
 * parsing constructor reads them.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.util.Arrays;

import java.math.BigInteger;

public class KeyStructure
        extends ASN1Object
{
    public final ASN1Integer version;
    public final AlgorithmIdentifier algorithm;
    public final ASN1Sequence entries;

    /**
     * Returns the object itself when it is already a KeyStructure and null for null; any other
     * input is parsed as a sequence.
     */
    public static KeyStructure getInstance(Object o)
    {
        if (o instanceof KeyStructure)
        {
            return (KeyStructure)o;
        }
        else if (o != null)
        {
            return new KeyStructure(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public KeyStructure(ASN1Sequence seq)
    {
        // Any other element count is refused before a field is read, so the three positional reads
        // below stay in range.
        if (seq.size() != 3)
        {
            throw new IllegalArgumentException("incorrect sequence size");
        }

        this.version = ASN1Integer.getInstance(seq.getObjectAt(0));
        this.algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        this.entries = ASN1Sequence.getInstance(seq.getObjectAt(2));
    }

    public KeyStructure(BigInteger version, AlgorithmIdentifier algorithm, byte[][] pubKeys)
    {
        this.version = new ASN1Integer(version);
        this.algorithm = algorithm;

        ASN1EncodableVector v = new ASN1EncodableVector();

        // Each key array is cloned, so later edits by the caller do not change the stored entries.
        // An empty array gives an empty entry sequence.
        for (int i = 0; i != pubKeys.length; i++)
        {
            v.add(new DEROctetString(Arrays.clone(pubKeys[i])));
        }

        this.entries = new DERSequence(v);
    }

    public BigInteger getVersion()
    {
        return version.getValue();
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    /**
     * Copies each entry's octets into a fresh array, so callers cannot alter the held encoding.
     */
    public byte[][] getEntryBytes()
    {
        byte[][] values;
        int size = entries.size();

        values = new byte[size][];
        for (int i=0; i != size; i++)
        {
            ASN1OctetString data = ASN1OctetString.getInstance(entries.getObjectAt(i));

            values[i] = Arrays.clone(data.getOctets());
        }

        return values;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(version);
        v.add(algorithm);
        v.add(entries);

        return new DERSequence(v);
    }
}
