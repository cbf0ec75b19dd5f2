package com.pd.sdk;

import java.math.BigInteger;

/**
 * Pair of optional integers under implicit tags [0] and [1]. Either one may be null.
 */
public class TaggedIntegerPair
    extends Asn1Object
{
	public BigInteger firstValue;
    public BigInteger secondValue;

    public TaggedIntegerPair(Asn1Sequence seq)
    {
        // Elements may come in any order. A repeated tag overwrites the earlier value, and an
        // absent tag leaves its field null.
        for (int i=0;i!=seq.size();i++)
        {
            Asn1TaggedObject o = Asn1TaggedObject.getInstance(seq.getObjectAt(i));
            if (o.getTagNo() ==  0)
            {
                firstValue = Asn1Integer.getInstance(o, false).getValue();
            }
            else if (o.getTagNo() ==  1)
            {
                secondValue = Asn1Integer.getInstance(o, false).getValue();
            }
            else
            {
                // Any tag other than 0 or 1 rejects the whole sequence.
                throw new IllegalArgumentException("Unknown tag encountered.");
            }
        }
    }

    public static TaggedIntegerPair parseFrom(Asn1Context ctx)
    {
        return castFrom(ctx.getParsedValue(Asn1Tags.TAGGED_INTEGER_PAIR_ID));
    }

    /**
     * @param obj  object
     * @return TaggedIntegerPair instance, or null.
     */
    public static TaggedIntegerPair castFrom(Object obj)
    {
        // An existing instance is returned as is, without re-parsing.
        if (obj instanceof TaggedIntegerPair)
        {
            return (TaggedIntegerPair)obj;
        }
        if (obj != null)
        {
            return new TaggedIntegerPair(Asn1Sequence.getInstance(obj));
        }
        
        return null;
    }

    /**
     * Encodes the present values as a sequence.
     * <pre>
     *  SEQUENCE {
     *      firstValue [0]      IMPLICIT INTEGER OPTIONAL,
     *      secondValue [1]     IMPLICIT INTEGER OPTIONAL }
     * </pre>
     * @return the sequence representation of this pair.
     */
    @Override
	public Asn1Primitive toAsn1Primitive()
    {
        SequenceBuilder v = new SequenceBuilder();

        // Null fields are left out, so a pair with both values null encodes as an empty sequence.
        if (firstValue != null)
        {
            v.add(new Asn1TaggedEncodable(false, 0, new Asn1Integer(this.firstValue)));
        }

        if (secondValue != null)
        {
            v.add(new Asn1TaggedEncodable(false, 1, new Asn1Integer(this.secondValue)));
        }

        return new Asn1DerSequence(v);
    }

	public BigInteger getSecondValue() {
		return secondValue;
	}

	public BigInteger getFirstValue() {
		return firstValue;
	}

	public TaggedIntegerPair(BigInteger firstValue, BigInteger secondValue) {
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
}
