package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an ASN.1 integer identifier as an ASN.1 object that encodes as that bare integer. Seven
 * shared instances, for identifiers 0 and 2 to 7, are registered in a static map keyed by their
 * ASN1Integer. getInstance2 maps an integer encoding back to the matching shared instance.
 */
public class DigestAlgorithm
    extends ASN1Object
{
    public static final DigestAlgorithm ALGORITHM_ID_0 = new DigestAlgorithm(new ASN1Integer(0L));
    public static final DigestAlgorithm ALGORITHM_ID_2 = new DigestAlgorithm(new ASN1Integer(2L));
    public static final DigestAlgorithm ALGORITHM_ID_3 = new DigestAlgorithm(new ASN1Integer(3L));
    public static final DigestAlgorithm ALGORITHM_ID_4 = new DigestAlgorithm(new ASN1Integer(4L));
    public static final DigestAlgorithm ALGORITHM_ID_5 = new DigestAlgorithm(new ASN1Integer(5L));
    public static final DigestAlgorithm ALGORITHM_ID_6 = new DigestAlgorithm(new ASN1Integer(6L));
    public static final DigestAlgorithm ALGORITHM_ID_7 = new DigestAlgorithm(new ASN1Integer(7L));

    /**
     * The declaration must stay above the static block, and the constants above must too, because
     * static initialisers run in textual order and the map and instances would otherwise still be
     * null there.
     */
    public static Map ALGORITHMS_BY_ID = new HashMap();

    static
    {
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_0.identifier, ALGORITHM_ID_0);
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_2.identifier, ALGORITHM_ID_2);
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_3.identifier, ALGORITHM_ID_3);
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_4.identifier, ALGORITHM_ID_4);
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_5.identifier, ALGORITHM_ID_5);
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_6.identifier, ALGORITHM_ID_6);
        ALGORITHMS_BY_ID.put(ALGORITHM_ID_7.identifier, ALGORITHM_ID_7);
    }

    public final ASN1Integer identifier;

    public DigestAlgorithm(ASN1Integer identifier)
    {
        this.identifier = identifier;
    }

    /**
     * An existing instance is returned as is, and null returns null. Any other input is parsed by
     * ASN1Integer.getInstance and looked up by value. An integer without a registered instance,
     * such as 1, leads to IllegalArgumentException.
     */
    public static DigestAlgorithm getInstance2(Object o)
    {
        if (o instanceof DigestAlgorithm)
        {
            return (DigestAlgorithm)o;
        }
        else if (o != null)
        {
            DigestAlgorithm algID = (DigestAlgorithm)ALGORITHMS_BY_ID.get(ASN1Integer.getInstance(o));

            if (algID == null)
            {
                throw new IllegalArgumentException("unknown object in getInstance(): " + o.getClass().getName());
            }

            return algID;
        }

        return null;
    }


    @Override
    public ASN1Primitive toASN1Primitive() {
        return identifier;
    }
}
