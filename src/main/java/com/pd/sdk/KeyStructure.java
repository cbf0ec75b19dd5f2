package com.pd.sdk;

import java.math.BigInteger;

public class KeyStructure
        extends ASN1Object
{
    public final Asn1Integer version;
    public final AlgorithmIdentifier2 algorithm;
    public final Asn1Sequence entries;

    /**
     * Returns the same object when given one, and null for null.
     */
    public static KeyStructure getInstance(Object o)
    {
        if (o instanceof KeyStructure)
        {
            return (KeyStructure)o;
        }
        else if (o != null)
        {
            return new KeyStructure(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * Expects exactly three elements, in order: version, algorithm, entries.
     */
    public KeyStructure(Asn1Sequence seq)
    {
        if (seq.size() != 3)
        {
            throw new IllegalArgumentException("incorrect sequence size");
        }

        this.version = Asn1Integer.getInstance(seq.getObjectAt(0));
        this.algorithm = AlgorithmIdentifier2.getInstance(seq.getObjectAt(1));
        this.entries = Asn1Sequence.getInstance(seq.getObjectAt(2));
    }

    /**
     * Each public key becomes one octet-string element, kept in input order.
     */
    public KeyStructure(BigInteger version, AlgorithmIdentifier2 algorithm, byte[][] pubKeys)
    {
        this.version = new Asn1Integer(version);
        this.algorithm = algorithm;

        SequenceBuilder v = new SequenceBuilder();

        for (int i = 0; i != pubKeys.length; i++)
        {
            v.add(new Asn1OctetStringEncodable(ByteArrays.clone(pubKeys[i])));
        }

        this.entries = new Asn1DerSequence(v);
    }

    public BigInteger getVersion()
    {
        return version.getValue();
    }

    public AlgorithmIdentifier2 getAlgorithm()
    {
        return algorithm;
    }

    /**
     * Every element must parse as an octet string; an empty sequence yields an empty array.
     */
    public byte[][] getEntryBytes()
    {
        byte[][] values;
        int size = entries.size();

        values = new byte[size][];
        for (int i=0; i != size; i++)
        {
            Asn1OctetStringParser data = Asn1OctetStringParser.getInstance(entries.getObjectAt(i));

            values[i] = ByteArrays.clone(data.getOctets());
        }

        return values;
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        // Order must match the parsing constructor, or re-read encodings break.
        SequenceBuilder v = new SequenceBuilder();

        v.add(version);
        v.add(algorithm);
        v.add(entries);

        return new Asn1DerSequence(v);
    }
}
