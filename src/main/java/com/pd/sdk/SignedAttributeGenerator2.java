/*
 * Builds CMS signed attributes for a signer. Each call starts from a copy of the preset attributes
 * given at construction. It then adds contentType, signingTime, messageDigest and CMS algorithm
 * protection only where the preset table lacks them, so preset entries win. Values come from the
 * parameters map under the keys "contentType", "digest", "digestAlgID" and "signatureAlgID".
 * Working on a copy leaves the preset table unchanged, so one generator can serve many calls.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAlgorithmProtection;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class SignedAttributeGenerator2 implements SignedAttributeGenerator
{
    /**
     * Maps attribute type OIDs to Attribute values; the shown code only reads it after
     * construction.
     */
    public final Hashtable attributes;

    /**
     * base constructor - uses a default hashtable for the attributes.
     */
    public SignedAttributeGenerator2()
    {
        this.attributes = new Hashtable();
    }

    /**
     * base constructor - initialise with the attributes from a table.
     */
    public SignedAttributeGenerator2(
        AttributeTable  attributeTable)
    {
        // A null table gives an empty preset set, so every attribute is then built from
        // parameters.
        if (attributeTable != null)
        {
            this.attributes = attributeTable.toHashtable();
        }
        else
        {
            this.attributes = new Hashtable();
        }
    }

    /**
     * Shallow copy: only the table is new, while the keys and values stay shared with the input.
     */
    public static Hashtable copyTable(Hashtable in)
    {
        Hashtable out = new Hashtable();

        Enumeration e = in.keys();

        while (e.hasMoreElements())
        {
            Object  k = e.nextElement();

            out.put(k, in.get(k));
        }

        return out;
    }
    
    @Override
    public AttributeTable generateAttributes(
            Map       parameters)
    {
        return new AttributeTable(buildAttributes(parameters));
    }

    public Hashtable buildAttributes(
        Map parameters)
    {

        Hashtable table = copyTable(attributes);

        if (!table.containsKey(CMSAttributes.contentType))
        {
            // ASN1ObjectIdentifier.getInstance returns null for null, so a missing "contentType"
            // parameter omits the attribute rather than failing.
            ASN1ObjectIdentifier    ct = ASN1ObjectIdentifier.getInstance(parameters.get("contentType"));

            if (ct != null)
            {
                Attribute   attr = new Attribute(CMSAttributes.contentType,
                        new DERSet(ct));

                table.put(attr.getAttrType(), attr);
            }
        }

        if (!table.containsKey(CMSAttributes.signingTime))
        {
                // Uses the current time at each call, so two calls can produce different signing
                // times.
                Date signingTime = new Date();
                Attribute attr = new Attribute(CMSAttributes.signingTime,
                        new DERSet(new Time(signingTime)));

            table.put(attr.getAttrType(), attr);
        }

        if (!table.containsKey(CMSAttributes.messageDigest))
        {
            // The "digest" parameter must be a byte array, or the cast throws ClassCastException.
            byte[]      hash = (byte[])parameters.get("digest");

            Attribute attr = new Attribute(CMSAttributes.messageDigest,
                    new DERSet(new DEROctetString(hash)));

            table.put(attr.getAttrType(), attr);
        }


        if (!table.containsKey(CMSAttributes.cmsAlgorithmProtect)) {
            AlgorithmIdentifier aid = (AlgorithmIdentifier) parameters.get("digestAlgID");

            AlgorithmIdentifier sid = (AlgorithmIdentifier) parameters.get("signatureAlgID");

            // Type 1 is the library's signature form, which binds the digest algorithm to the
            // signature algorithm.
            Attribute attr = new Attribute(CMSAttributes.cmsAlgorithmProtect,
                    new DERSet(new CMSAlgorithmProtection(aid, 1, sid)));

            table.put(attr.getAttrType(), attr);
        }
        return table;
    }

}
