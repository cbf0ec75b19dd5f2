/*
 * An ASN.1 object holding a parameter set id and three integers p, q and a. It can be built from
 * plain values or parsed from an ASN1Sequence. It encodes back to a DER SEQUENCE in the order id,
 * p, q, a, which is the same order the sequence constructor reads. The getInstance methods are the
 * usual entry points for turning parsed ASN.1 into this type.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;

import java.math.BigInteger;
import java.util.Enumeration;

public class Gost3410Parameters
    extends ASN1Object
{
    public ASN1Integer p, q, a;

    public int paramSetId;

    public static Gost3410Parameters getInstance(
        Object  obj)
    {
        // Null is passed through and returned as null, and an existing instance is returned
        // unchanged. Any other ASN1Sequence is parsed, and every other type throws.
        if (obj != null && !(obj instanceof Gost3410Parameters))
        {
            if (!(obj instanceof ASN1Sequence))
            {
                throw new IllegalArgumentException("Invalid GOST3410Parameter: " + obj.getClass().getName());
            }
            return new Gost3410Parameters((ASN1Sequence)obj);
        }

        return (Gost3410Parameters)obj;
    }
    
    public static Gost3410Parameters getInstance(
        ASN1TaggedObject obj,
        boolean          explicit)
    {
        // The explicit flag tells BouncyCastle whether the tag wraps the sequence or replaces its
        // own tag; the unwrapped sequence is then parsed as above.
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }
    
    public Gost3410Parameters(
        int      paramSetId,
        BigInteger       p,
        BigInteger       q,
        BigInteger       a)
    {
        this.p = new ASN1Integer(p);
        this.q = new ASN1Integer(q);
        this.a = new ASN1Integer(a);
        
        this.paramSetId = paramSetId;
    }
    
    public Gost3410Parameters(
        ASN1Sequence  seq)
    {
        // Elements must come in the order id, p, q, a. Too few elements throw
        // NoSuchElementException, a non-integer element throws ClassCastException, and extra
        // elements are ignored. The id goes through intValue, so values beyond int range are
        // truncated.
        Enumeration e = seq.getObjects();
        
        this.paramSetId = ((ASN1Integer)e.nextElement()).getValue().intValue();
        this.p = (ASN1Integer)e.nextElement();
        this.q = (ASN1Integer)e.nextElement();
        this.a = (ASN1Integer)e.nextElement();
    }
    
    public BigInteger getP()
    {
        // getPositiveValue reads the encoded bytes as an unsigned magnitude, so a value stored
        // with its top bit set still comes back positive.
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
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector vec = new ASN1EncodableVector();

        // The id is written first so that the output round-trips through the ASN1Sequence
        // constructor.
        vec.add(new ASN1Integer(paramSetId));
        vec.add(p);
        vec.add(q);
        vec.add(a);

        return new DERSequence(vec);
    }

    /**
     * Returns the parameter set ID
     */
    public int getParamSetNumber() {
        // Returns the same field as getParamSetId.
        return paramSetId;
    }
}
