package com.pd.sdk;

import java.math.BigInteger;

public class EcDomainKey
    extends ASN1Object
{
    public static KeyHelper helper = new KeyHelper();

    public ECFieldElement  domain;

    public EcDomainKey(
        BigInteger    p,
        KeySeed    random)
    {
        // Signum 1 reads the seed bytes as an unsigned magnitude, so the element value is never
        // negative, whatever the top bit.
        this(new ECFieldElement.Fp(p, new BigInteger(1, random.getBytes())));
    }

    public EcDomainKey(
        int    m,
        int    k1,
        int    k2,
        int    k3,
        KeySeed    random)
    {
        // Same unsigned reading of the seed, here for the F2m form given by m and k1 to k3.
        this(new ECFieldElement.F2m(m, k1, k2, k3, new BigInteger(1, random.getBytes())));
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
    public Asn1Primitive toASN1Primitive()
    {
        int flen = helper.getByteLength(domain);
        byte[] enc = helper.integerToBytes(domain.toBigInteger(), flen);

        return new Asn1OctetStringEncodable(enc);
    }
}
