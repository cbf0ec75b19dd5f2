package com.pd.sdk;

import java.math.BigInteger;
import java.util.Enumeration;

public class Gost3410Parameters
    extends Asn1Object
{
    public Asn1Integer p, q, a;

    public int paramSetId;

    /**
     * Returns null for null and returns an existing instance unchanged. Only an Asn1Sequence is
     * parsed, and anything else throws IllegalArgumentException.
     */
    public static Gost3410Parameters getInstance(
        Object  obj)
    {
        if (obj != null && !(obj instanceof Gost3410Parameters))
        {
            if (!(obj instanceof Asn1Sequence))
            {
                throw new IllegalArgumentException("Invalid GOST3410Parameter: " + obj.getClass().getName());
            }
            return new Gost3410Parameters((Asn1Sequence)obj);
        }

        return (Gost3410Parameters)obj;
    }
    
    public static Gost3410Parameters getInstance(
        Asn1TaggedObject obj,
        boolean          explicit)
    {
        // explicit is passed to Asn1Sequence.getInstance to choose how the tagged object is
        // unwrapped.
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }
    
    public Gost3410Parameters(
        int      paramSetId,
        BigInteger       p,
        BigInteger       q,
        BigInteger       a)
    {
        this.p = new Asn1Integer(p);
        this.q = new Asn1Integer(q);
        this.a = new Asn1Integer(a);
        
        this.paramSetId = paramSetId;
    }
    
    public Gost3410Parameters(
        Asn1Sequence  seq)
    {
        // Elements must come in the order paramSetId, p, q, a. A wrong type throws
        // ClassCastException, and extra elements are ignored.
        Enumeration e = seq.getObjects();
        
        // intValue keeps only the low 32 bits of a larger value.
        this.paramSetId = ((Asn1Integer)e.nextElement()).getValue().intValue();
        this.p = (Asn1Integer)e.nextElement();
        this.q = (Asn1Integer)e.nextElement();
        this.a = (Asn1Integer)e.nextElement();
    }
    
    public BigInteger getP()
    {
        return p.getPositiveValue();
    }
    
    public BigInteger getQ()
    {
        return q.getPositiveValue();
    }
    
    public BigInteger getA()
    {
        return a.getPositiveValue();
    }

    /**
     * Returns the parameter set ID
     */
    public int getParamSetId()
    {
        return paramSetId;
    }

    @Override
    public Asn1Primitive toPrimitive()
    {
        SequenceBuilder vec = new SequenceBuilder();

        // Writes in the same order the sequence constructor reads, so a parsed object encodes back
        // in that layout.
        vec.add(new Asn1Integer(paramSetId));
        vec.add(p);
        vec.add(q);
        vec.add(a);

        return new Asn1DerSequence(vec);
    }

    /**
     * Returns the parameter set ID
     */
    public int getParamSetNumber() {
        return paramSetId;
    }
}
