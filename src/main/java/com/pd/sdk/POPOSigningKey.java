/*
 * Models an ASN.1 sequence of an optional [0]-tagged POPOSigningKeyInput, an AlgorithmIdentifier
 * and a bit string. The sequence constructor reads the optional element first and moves the index
 * past it. toASN1Primitive writes the same order, adding the tagged element only when algorithmId
 * is set. getInstance and getInstanceFromObject convert other ASN.1 objects through
 * ASN1Sequence.getInstance.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.crmf.POPOSigningKeyInput;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class POPOSigningKey
    extends ASN1Object
{
    /**
     * Null when the parsed sequence began without a tagged element.
     */
    public POPOSigningKeyInput  algorithmId;
    public AlgorithmIdentifier publicKey;
    public DERBitString              keyInfo;


    public POPOSigningKey(POPOSigningKeyInput algorithmId, AlgorithmIdentifier publicKey, DERBitString keyInfo)
    {
        this.algorithmId = algorithmId;
        this.publicKey = publicKey;
        this.keyInfo = keyInfo;
    }
    /**
     * Constructor from Asn1Sequence.
     */
    public POPOSigningKey(ASN1Sequence seq)
    {
        int index = 0;

        Object tmp = seq.getObjectAt(0);

        // A tagged first element is consumed, so publicKey comes from position 1 and keyInfo from
        // position 2; otherwise they come from 0 and 1.
        if (tmp instanceof ASN1TaggedObject)
        {
            ASN1TaggedObject t = (ASN1TaggedObject) tmp;
            switch (t.getTagNo())
            {
                case 0:
                    algorithmId = POPOSigningKeyInput.getInstance(t.getObject());
                    break;
                default:
                    // Any tag number other than 0 is rejected.
                    throw new IllegalArgumentException("Unknown POPOSigningKeyInput tag: " + t.getTagNo());
            }
            ++index;
        }

        publicKey = AlgorithmIdentifier.getInstance(seq.getObjectAt(index++));
        this.keyInfo = DERBitString.getInstance(seq.getObjectAt(index));
    }
    public static POPOSigningKey getInstance(ASN1TaggedObject obj, boolean explicit) {
        return getInstanceFromObject(ASN1Sequence.getInstance(obj, explicit));
    }

    public static POPOSigningKey getInstanceFromObject(Object obj) {
        if (obj instanceof POPOSigningKey) {
            return (POPOSigningKey)obj;
        }
        if (obj != null) {
            return new POPOSigningKey(ASN1Sequence.getInstance(obj));
        }
        // A null argument gives null rather than an exception.
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        if (algorithmId != null) {
            // false selects implicit tagging, so the [0] tag replaces the inner structure's own
            // tag.
            v.add(new DERTaggedObject(false, 0, algorithmId));
        }
        v.add(publicKey);
        v.add(keyInfo);
        return new DERSequence(v);
    }

    public AlgorithmIdentifier getPublicKey()
    {
        return publicKey;
    }

    public POPOSigningKeyInput getKeyId()
    {
        return algorithmId;
    }

    public DERBitString getSignatureAlgorithm()
    {
        return keyInfo;
    }
}
