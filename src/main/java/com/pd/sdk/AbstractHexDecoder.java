/*
 * Turns hex text into a parsed ASN.1 primitive for subclasses, which must also implement parseKey
 * taking an object identifier and a string; isValidHex hands validity checks to StringValidator.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

import java.io.IOException;

import org.bouncycastle.util.Strings;

public abstract class AbstractHexDecoder {

    public boolean isValidHex (String data) {
        return StringValidator.isValid(data);
    }

    // Decodes the lower-cased hex text starting at the given offset and reads it as a primitive.
    public ASN1Primitive decodeHex(String data, int left) throws IOException {
        data =  Strings.toLowerCase(data);
        // Two characters make one byte, so with an odd count after the offset the last character
        // is dropped, e.g. "abc" from offset 0 gives one byte.
        byte[] bytes = new byte[(data.length() - left)/2];
        for (int i = 0; i != bytes.length; i++) {
            char c1 = data.charAt(left+i*2);
            char c2 = data.charAt(left+i*2+1);
            // Lower-casing first lets one comparison split digits from letters: "0a1F" becomes
            // bytes 0x0A and 0x1F.
            if (c1 < 'a')
            {
                bytes[i] = (byte) ((c1 - '0') << 4);
            }
            else
            {
                bytes[i] = (byte) ((c1 - 'a' + 10) << 4);
            }
            if (c2 < 'a')
            {
                bytes[i] |= (byte) (c2 - '0');
            }
            else
            {
                bytes[i] |= (byte) (c2 - 'a' + 10);
            }
        }
        return new ASN1InputStream(bytes).readObject();
    }

    public abstract ASN1Primitive parseKey(ASN1ObjectIdentifier mustRemove, String str);
}
