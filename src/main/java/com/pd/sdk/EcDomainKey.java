/*
 * Wraps an elliptic-curve field element as an ASN.1 object that encodes to a DER octet string. The
 * element is given directly, or built from octets read as an unsigned big-endian integer, in a
 * prime field p or in a binary field described by m and k1 to k3.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x9.X9IntegerConverter;
import org.bouncycastle.math.ec.ECFieldElement;

public class EcDomainKey
    extends ASN1Object
{
    public static X9IntegerConverter helper = new X9IntegerConverter();

    public ECFieldElement  domain;

    public EcDomainKey(
        BigInteger    p,
        ASN1OctetString    random)
    {
        this(new ECFieldElement.Fp(p, new BigInteger(1, random.getOctets())));
    }

    public EcDomainKey(
        int    m,
        int    k1,
        int    k2,
        int    k3,
        ASN1OctetString    random)
    {
        this(new ECFieldElement.F2m(m, k1, k2, k3, new BigInteger(1, random.getOctets())));
    }

    public EcDomainKey(
        ECFieldElement domain)
    {
        this.domain = domain;
    }

    public ECFieldElement getDomain()
    {
        return domain;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        // The length is the field size rounded up to whole bytes, so any element of a 256-bit
        // field encodes to 32 bytes, padded with leading zeros.
        int flen = helper.getByteLength(domain);
        byte[] enc = helper.integerToBytes(domain.toBigInteger(), flen);

        return new DEROctetString(enc);
    }
}
