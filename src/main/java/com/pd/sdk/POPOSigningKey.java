package com.pd.sdk;

public class POPOSigningKey
    extends Asn1Object
{
    public AlgorithmIdentifier  algorithmId;
    public AlgorithmIdentifier2 publicKey;
    public KeyInfo              keyInfo;


    public POPOSigningKey(AlgorithmIdentifier algorithmId, AlgorithmIdentifier2 publicKey, KeyInfo keyInfo)
    {
        this.algorithmId = algorithmId;
        this.publicKey = publicKey;
        this.keyInfo = keyInfo;
    }
    /**
     * Constructor from Asn1Sequence.
     */
    public POPOSigningKey(Asn1Sequence seq)
    {
        int index = 0;

        Object tmp = seq.getObjectAt(0);

        if (tmp instanceof Asn1TaggedObject)
        {
            Asn1TaggedObject t = (Asn1TaggedObject) tmp;
            switch (t.getTagNo())
            {
                case 0:
                    algorithmId = AlgorithmIdentifier.getInstance(t.getObject());
                    break;
                default:
                    throw new IllegalArgumentException("Unknown POPOSigningKeyInput tag: " + t.getTagNo());
            }
            ++index;
        }

        publicKey = AlgorithmIdentifier2.getInstanceFromObject(seq.getObjectAt(index++));
        this.keyInfo = KeyInfo.getInstance(seq.getObjectAt(index));
    }
    public static POPOSigningKey getInstance(Asn1TaggedObject obj, boolean explicit) {
        return getInstanceFromObject(Asn1Sequence.getInstance(obj, explicit));
    }

    public static POPOSigningKey getInstanceFromObject(Object obj) {
        if (obj instanceof POPOSigningKey) {
            return (POPOSigningKey)obj;
        }
        if (obj != null) {
            return new POPOSigningKey(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        SequenceBuilder v = new SequenceBuilder();
        if (algorithmId != null) {
            v.add(new Asn1TaggedEncodable(false, 0, algorithmId));
        }
        v.add(publicKey);
        v.add(keyInfo);
        return new Asn1DerSequence(v);
    }

    public AlgorithmIdentifier2 getPublicKey()
    {
        return publicKey;
    }

    public AlgorithmIdentifier getKeyId()
    {
        return algorithmId;
    }

    public KeyInfo getSignatureAlgorithm()
    {
        return keyInfo;
    }
}
