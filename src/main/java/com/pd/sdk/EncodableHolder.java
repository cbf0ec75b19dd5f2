/*
 * Holds either a distinguished name or an octet string, read from ASN.1 input and written back as
 * an explicitly tagged object: tag 1 for a name, tag 2 for octets. fromObject picks the branch
 * from the input's type or tag number. getOctets and getParsedContent each read one branch and
 * return null when the holder carries the other.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.util.Encodable;

public class EncodableHolder extends ASN1Object implements Encodable
{
    public ASN1Encodable content;

    public static EncodableHolder fromTagged(ASN1TaggedObject obj, boolean isExplicit)
    {
    	// isExplicit is never read; the object inside the tag goes to fromObject, and its own type
    	// or tag picks the branch.
    	return fromObject(obj.getObject());
    }
    
    public static EncodableHolder fromObject(Object obj)
    {
        if (obj instanceof EncodableHolder)
        {
            return (EncodableHolder)obj;
        }

        if (obj instanceof DEROctetString)
        {
            return new EncodableHolder((DEROctetString)obj);
        }

        if (obj instanceof ASN1TaggedObject)
        {
        	ASN1TaggedObject tagObj = (ASN1TaggedObject)obj;
        	
        	// Tag 1 carries a name, any other tag an octet string.
        	if(tagObj.getTagNo() == 1)
        	{
        		return new EncodableHolder(X500Name.getInstance(tagObj, true));
        	}
        	else
        	{
        		return new EncodableHolder(ASN1OctetString.getInstance(tagObj, true));
        	}
        }
        
        // Any other untagged input is handed to X500Name.getInstance as a name.
        return new EncodableHolder(X500Name.getInstance(obj));
    }
    
    public EncodableHolder(X500Name builder)
    {
       this.content = builder;
    }

    public EncodableHolder(ASN1OctetString builder)
    {
       this.content = builder;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        if (content instanceof ASN1OctetString)
        {
            // Octets are encoded under tag 2, which fromObject reads back through its non-1
            // branch, so they come back as octets.
            return new DERTaggedObject(true, 2, content);
        }

        return new DERTaggedObject(true, 1, content);
    }

	public byte[] getOctets() {
		
		if (content instanceof ASN1OctetString)
        {
            return ((ASN1OctetString)content).getOctets();
        }
		
		return null;
	}

	public X500Name getParsedContent() {
		
		if (content instanceof ASN1OctetString)
        {
			return null;
        }
		
		return X500Name.getInstance(content);
	}
}
