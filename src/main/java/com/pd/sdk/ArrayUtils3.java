package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.GeneralName;

/**
 * Array helpers for general names.
 */
public final class ArrayUtils3 {

    /**
     * Reads every element of the sequence as a general name, in order.
     */
    public static GeneralName[] toNameItems(ASN1Sequence seq) {
        GeneralName[] names = new GeneralName[seq.size()];
        for (int i = 0; i != names.length; i++) {
            names[i] = GeneralName.getInstance(seq.getObjectAt(i));
        }
        return names;
    }

    /**
     * Shallow copy: a new array holding the same names.
     */
    public static GeneralName[] copy(GeneralName[] names) {
        GeneralName[] result = new GeneralName[names.length];
        System.arraycopy(names, 0, result, 0, names.length);
        return result;
    }
}
