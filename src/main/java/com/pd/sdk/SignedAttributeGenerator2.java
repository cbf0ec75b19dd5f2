package com.pd.sdk;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class SignedAttributeGenerator2 implements SignedAttributeGenerator
{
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
     * Shallow copy: keys and values are shared, but the new table can be filled without changing
     * the source table.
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

        // Work on a copy so that repeated calls start from the configured attributes each time.
        Hashtable table = copyTable(attributes);

        // Each attribute given at construction takes precedence and is only generated when absent.
        if (!table.containsKey(SignedAttributeIds.CONTENT_TYPE))
        {
            CipherVariant    ct = CipherVariant.getInstance(parameters.get("contentType"));

            // A content type attribute is added only when one can be resolved from the parameters.
            if (ct != null)
            {
                Attribute   attr = new Attribute(SignedAttributeIds.CONTENT_TYPE,
                        new AttributeValue(ct));

                table.put(attr.getAttrType(), attr);
            }
        }

        if (!table.containsKey(SignedAttributeIds.SIGNING_TIME))
        {
                // Taken from the clock on every call, so two calls yield different signing times.
                Date signingTime = new Date();
                Attribute attr = new Attribute(SignedAttributeIds.SIGNING_TIME,
                        new AttributeValue(new TimeValue(signingTime)));

            table.put(attr.getAttrType(), attr);
        }

        if (!table.containsKey(SignedAttributeIds.MESSAGE_DIGEST))
        {
            // Must be a byte array. A value of another type fails the cast.
            byte[]      hash = (byte[])parameters.get("digest");

            Attribute attr = new Attribute(SignedAttributeIds.MESSAGE_DIGEST,
                    new AttributeValue(new Asn1OctetStringEncodable(hash)));

            table.put(attr.getAttrType(), attr);
        }


        if (!table.containsKey(SignedAttributeIds.ALGORITHM_PROTECTION)) {
            // Both algorithm identifiers come from the caller's parameters under these exact keys.
            AlgorithmIdentifier2 aid = (AlgorithmIdentifier2) parameters.get("digestAlgID");

            AlgorithmIdentifier2 sid = (AlgorithmIdentifier2) parameters.get("signatureAlgID");

            Attribute attr = new Attribute(SignedAttributeIds.ALGORITHM_PROTECTION,
                    new AttributeValue(new SignerInfoValue(aid, 1, sid)));

            table.put(attr.getAttrType(), attr);
        }
        return table;
    }

}
