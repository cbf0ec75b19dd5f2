/*
 * Builds up ASN.1 entries in one shared vector. Each add method wraps the identifier in its own
 * DER sequence, either alone, paired with an integer tag, or paired with any encodable parameter.
 * getEntries returns the live vector, not a copy.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;

/**
 * 条目列表
 */
public class EntryList {

    public ASN1EncodableVector entries = new ASN1EncodableVector();

    public void add(ASN1ObjectIdentifier entry) {
        entries.add(new DERSequence(entry));
    }

    /**
     * For example, addTagged(oid, 2) appends SEQUENCE { oid, INTEGER 2 }.
     */
    public void addTagged(ASN1ObjectIdentifier entry, int tag) {
        ASN1EncodableVector tagged = new ASN1EncodableVector();
        tagged.add(entry);
        tagged.add(new ASN1Integer(tag));

        entries.add(new DERSequence(tagged));
    }

    public void addWithParam(ASN1ObjectIdentifier entry, ASN1Encodable param) {
        ASN1EncodableVector element = new ASN1EncodableVector();
        element.add(entry);
        element.add(param);

        entries.add(new DERSequence(element));
    }

    public ASN1EncodableVector getEntries() {
        return entries;
    }
}
