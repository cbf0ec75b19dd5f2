package com.pd.sdk;

/**
 * Sequence of two octet strings, with an optional implicitly tagged [0] octet string between them.
 */
public class ByteArraySequence
    extends Asn1Object
{
    public final byte[] firstBytes;
    public final byte[] lastBytes;
    public final byte[] optionalBytes;

    public ByteArraySequence(byte[] firstBytes, byte[] optionalBytes, byte[] lastBytes)
    {
        this.firstBytes = ByteArrays.copy(firstBytes);
        this.optionalBytes = ByteArrays.copy(optionalBytes);
        this.lastBytes = ByteArrays.copy(lastBytes);
    }

    public ByteArraySequence(byte[] firstBytes, byte[] lastBytes)
    {
        // Builds the two-element form with no optional part.
        this(firstBytes, null, lastBytes);
    }

    public static ByteArraySequence getInstance(Object o)
    {
        if (o instanceof ByteArraySequence)
        {
            return (ByteArraySequence)o;
        }

        if (o != null)
        {
            return new ByteArraySequence(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public ByteArraySequence(Asn1Sequence seq)
    {
        // A two-element sequence has no optional part. A three-element sequence must carry it
        // tagged in the middle.
        if (seq.size() == 2)
        {
            this.firstBytes = ByteArrays.copy(Asn1OctetStringParser.getInstance(seq.getObjectAt(0)).getOctets());
            this.lastBytes = ByteArrays.copy(Asn1OctetStringParser.getInstance(seq.getObjectAt(1)).getOctets());
            this.optionalBytes = null;
        }
        else if (seq.size() == 3)
        {
            this.firstBytes = ByteArrays.copy(Asn1OctetStringParser.getInstance(seq.getObjectAt(0)).getOctets());
            // The middle element is read as implicitly tagged, matching the encoder below.
            this.optionalBytes = ByteArrays.copy(Asn1OctetStringParser.getInstance(Asn1TaggedObject.getInstance(seq.getObjectAt(1)), false).getOctets());
            this.lastBytes = ByteArrays.copy(Asn1OctetStringParser.getInstance(seq.getObjectAt(2)).getOctets());
        }
        else
        {
            // Any other length, including zero, is rejected.
            throw new IllegalArgumentException("unknown sequence length: " + seq.size());
        }
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        SequenceBuilder seq = new SequenceBuilder();

        seq.add(new Asn1OctetStringEncodable(firstBytes));
        // A null optionalBytes yields two elements, which the constructor reads back with
        // optionalBytes null.
        if (optionalBytes != null)
        {
            seq.add(new Asn1TaggedEncodable(false, 0, new Asn1OctetStringEncodable(optionalBytes)));
        }
        seq.add(new Asn1OctetStringEncodable(lastBytes));

        return new Asn1DerSequence(seq);
    }

	/**
	 * Returns the stored array itself, so changes made by the caller are visible here.
	 */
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
