package com.pd.sdk;

import java.math.BigInteger;
import java.util.Enumeration;

public class DsaParameters2
    extends Asn1Object
{
    public final Asn1Integer  prime;
    public final Asn1Integer  generator;
    public final Asn1Integer  subgroupOrder;
    public final Asn1Integer  cofactor;
    public final DsaValidationParams  validationParams;

    public static DsaParameters2 getInstance(Asn1TaggedObject obj, boolean explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    /**
     * Returns an existing instance unchanged and null for null. Otherwise obj is parsed as a
     * sequence, and a sequence of the wrong size throws IllegalArgumentException.
     */
    public static DsaParameters2 getInstance(Object obj)
    {
        if (obj instanceof DsaParameters2)
        {
            return (DsaParameters2)obj;
        }
        else if (obj != null)
        {
            return new DsaParameters2(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Elements are read in the order p, g, q, which is also the order toAsn1Primitive writes them.
     */
    public DsaParameters2(Asn1Sequence seq)
    {
        if (seq.size() < 3 || seq.size() > 5)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration e = seq.getObjects();

        this.prime = Asn1Integer.getInstance(e.nextElement());
        this.generator = Asn1Integer.getInstance(e.nextElement());
        this.subgroupOrder = Asn1Integer.getInstance(e.nextElement());

        Asn1Element next = nextObjectOrNull(e);

        // The optional j is recognised only by being an INTEGER. Any other fourth element is taken
        // as the validation parameters, so a 4-element sequence may hold either one.
        if (next != null && next instanceof Asn1Integer)
        {
            cofactor = Asn1Integer.getInstance(next);
            next = nextObjectOrNull(e);
        }
        else
        {
            cofactor = null;
        }

        if (next != null)
        {
            validationParams = DsaValidationParams.getInstance(next.toAsn1Primitive());
        }
        else
        {
            validationParams = null;
        }
    }

    /**
     * Returns null once the enumeration is exhausted, which is how absent optional fields are
     * detected.
     */
    public static Asn1Element nextObjectOrNull(Enumeration e)
    {
        return e.hasMoreElements() ? (Asn1Element)e.nextElement() : null;
    }

    /**
     * <pre>
     *   SEQUENCE  {
     *     p INTEGER,
     *     g INTEGER,
     *     q INTEGER,
     *     j INTEGER OPTIONAL,
     *     validationParms OPTIONAL
     *   }
     * </pre>
     */
    public DsaParameters2(BigInteger p, BigInteger g, BigInteger q, BigInteger j, DsaValidationParams validationParams)
    {
        // j and validationParams may be null. They are then left out when encoding.
        if (p == null)
        {
            throw new IllegalArgumentException("'p' cannot be null");
        }
        if (g == null)
        {
            throw new IllegalArgumentException("'g' cannot be null");
        }
        if (q == null)
        {
            throw new IllegalArgumentException("'q' cannot be null");
        }

        this.prime = new Asn1Integer(p);
        this.generator = new Asn1Integer(g);
        this.subgroupOrder = new Asn1Integer(q);
        this.cofactor = (j != null) ? new Asn1Integer(j) : null;
        this.validationParams = validationParams;
    }

    public BigInteger getP()
    {
        return prime.getValue();
    }

    public BigInteger getQ()
    {
        return subgroupOrder.getValue();
    }

    public BigInteger getG()
    {
        return generator.getValue();
    }

    public BigInteger getJ()
    {
        return cofactor == null ? null : cofactor.getValue();
    }

    public DsaValidationParams getValidationParams()
    {
        return validationParams;
    }

    /**
     * Optional fields are written only when present, so a decoded instance re-encodes with the
     * same element count.
     */
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1Builder v = new Asn1Builder();

        v.add(prime);
        v.add(generator);
        v.add(subgroupOrder);

        if (cofactor != null)
        {
            v.add(cofactor);
        }

        if (validationParams != null)
        {
            v.add(validationParams);
        }

        return new Asn1DerSequence(v);
    }
}
