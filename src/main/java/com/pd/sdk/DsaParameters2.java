/*
 * Represents DSA domain parameters as an ASN.1 SEQUENCE of p, g and q, followed by an optional
 * cofactor j and optional validation parameters. Each value is kept as an ASN1Integer. An instance
 * comes either from parsing an encoded sequence, through getInstance or the sequence constructor,
 * or from BigInteger values. toASN1Primitive writes a DER sequence in the same order and leaves
 * out absent optional fields, so a parsed value encodes back to the same element layout.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x9.ValidationParams;

import java.math.BigInteger;
import java.util.Enumeration;

public class DsaParameters2
    extends ASN1Object
{
    public final ASN1Integer  prime;
    public final ASN1Integer  generator;
    public final ASN1Integer  subgroupOrder;
    public final ASN1Integer  cofactor;
    public final ValidationParams  validationParams;

    public static DsaParameters2 getInstance(ASN1TaggedObject obj, boolean explicit)
    {
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    /**
     * Returns an existing instance as is and null for null; anything else goes through
     * ASN1Sequence.getInstance, which throws if obj is not a sequence.
     */
    public static DsaParameters2 getInstance(Object obj)
    {
        if (obj instanceof DsaParameters2)
        {
            return (DsaParameters2)obj;
        }
        else if (obj != null)
        {
            return new DsaParameters2(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public DsaParameters2(ASN1Sequence seq)
    {
        // Three to five elements are accepted: the three required integers plus up to two optional
        // items.
        if (seq.size() < 3 || seq.size() > 5)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration e = seq.getObjects();

        this.prime = ASN1Integer.getInstance(e.nextElement());
        this.generator = ASN1Integer.getInstance(e.nextElement());
        this.subgroupOrder = ASN1Integer.getInstance(e.nextElement());

        ASN1Encodable next = nextObjectOrNull(e);

        // A fourth element counts as the cofactor only when it is an integer; otherwise it is read
        // as validation parameters. For example, [p, g, q, vp] gives a null cofactor and [p, g, q,
        // j, vp] fills both fields. In a five-element sequence whose fourth item is not an
        // integer, the fifth item is never read.
        if (next != null && next instanceof ASN1Integer)
        {
            cofactor = ASN1Integer.getInstance(next);
            next = nextObjectOrNull(e);
        }
        else
        {
            cofactor = null;
        }

        if (next != null)
        {
            validationParams = ValidationParams.getInstance(next.toASN1Primitive());
        }
        else
        {
            validationParams = null;
        }
    }

    /**
     * Returns null once the enumeration is exhausted, which is how the constructor detects absent
     * optional items.
     */
    public static ASN1Encodable nextObjectOrNull(Enumeration e)
    {
        return e.hasMoreElements() ? (ASN1Encodable)e.nextElement() : null;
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
    public DsaParameters2(BigInteger p, BigInteger g, BigInteger q, BigInteger j, ValidationParams validationParams)
    {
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

        this.prime = new ASN1Integer(p);
        this.generator = new ASN1Integer(g);
        this.subgroupOrder = new ASN1Integer(q);
        // j and validationParams may be null; getJ then returns null and toASN1Primitive leaves
        // them out.
        this.cofactor = (j != null) ? new ASN1Integer(j) : null;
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

    public ValidationParams getValidationParams()
    {
        return validationParams;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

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

        return new DERSequence(v);
    }
}
