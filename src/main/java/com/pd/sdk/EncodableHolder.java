package com.pd.sdk;

public class EncodableHolder extends Asn1Object implements Encodable
{
    public Asn1Element content;

    public static EncodableHolder fromTagged(Asn1TaggedObject obj, boolean isExplicit)
    {
    	return fromObject(obj.getObject());
    }
    
    public static EncodableHolder fromObject(Object obj)
    {
        if (obj instanceof EncodableHolder)
        {
            return (EncodableHolder)obj;
        }

        if (obj instanceof Asn1OctetStringEncodable)
        {
            return new EncodableHolder((Asn1OctetStringEncodable)obj);
        }

        if (obj instanceof Asn1TaggedObject)
        {
        	Asn1TaggedObject tagObj = (Asn1TaggedObject)obj;
        	
        	// Tag 1 carries a name, any other tag an octet string.
        	if(tagObj.getTagNo() == 1)
        	{
        		return new EncodableHolder(IssuerName.getInstance(tagObj, true));
        	}
        	else
        	{
        		return new EncodableHolder(Asn1OctetStringParser.getInstance(tagObj, true));
        	}
        }
        
        return new EncodableHolder(IssuerName.getInstance(obj));
    }
    
    public EncodableHolder(IssuerName builder)
    {
       this.content = builder;
    }

    public EncodableHolder(Asn1OctetStringParser builder)
    {
       this.content = builder;
    }

    @Override
    public Asn1Primitive toPrimitive()
    {
        if (content instanceof Asn1OctetStringParser)
        {
            return new Asn1TaggedEncodable(true, 2, content);
        }

        return new Asn1TaggedEncodable(true, 1, content);
    }

	public byte[] getOctets() {
		
		if (content instanceof Asn1OctetStringParser)
        {
            return ((Asn1OctetStringParser)content).getOctets();
        }
		
		return null;
	}

	public IssuerName getParsedContent() {
		
		if (content instanceof Asn1OctetStringParser)
        {
			return null;
        }
		
		return IssuerName.getInstance(content);
	}
}
