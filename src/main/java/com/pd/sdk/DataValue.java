/*
 * Wraps a DirectoryString as an ASN.1 object, so it encodes exactly as the wrapped string. wrap
 * turns null, an existing instance or any other object that DirectoryString.getInstance accepts
 * into this type.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x500.DirectoryString;

public class DataValue extends ASN1Object {
    public DirectoryString value;

    public DataValue(DirectoryString value) {
        super();
        this.value = value;
    }

    public DataValue(String value) {
        super();
        this.value = new DirectoryString(value);
    }

    /**
     * Returns the same instance when given one and null for null. Any other object is converted by
     * DirectoryString.getInstance.
     */
    public static DataValue wrap(Object obj){
        if(obj instanceof DataValue){
            return (DataValue) obj;
        }

        if(obj == null){
            return null;
        }

        return new DataValue(
                DirectoryString.getInstance(obj)
        );
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return value.toASN1Primitive();
    }

    public DirectoryString getValue() {
        return value;
    }
}
