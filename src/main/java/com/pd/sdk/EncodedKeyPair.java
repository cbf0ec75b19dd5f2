package com.pd.sdk;

public class EncodedKeyPair extends ASN1Object {

    public AlgorithmId algorithmId;
    public KeyPayload payload;

    /**
     * Element 0 is the algorithm id and element 1 the payload; toPrimitive writes them back in
     * that order.
     */
    public EncodedKeyPair(Asn1Sequence seq) {
        algorithmId = AlgorithmId.getInstance(seq.getObjectAt(0));
        payload = KeyPayload.getInstance(seq.getObjectAt(1));
    }

    /**
     * Returns an existing instance unchanged, and null for null input.
     */
    public static EncodedKeyPair getInstance(Object o) {
        if (o instanceof EncodedKeyPair) {
            return (EncodedKeyPair) o;
        } else if (o != null) {
            return new EncodedKeyPair(Asn1Sequence.getInstance(o));
        }
        return null;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        SequenceBuilder v = new SequenceBuilder();
        v.add(algorithmId);
        v.add(payload);
        return new Asn1DerSequence(v);
    }

    public AlgorithmId getAlgorithmId() {
        return algorithmId;
    }

    public KeyPayload getPayload() {
        return payload;
    }

    public EncodedKeyPair(AlgorithmId algorithmId, KeyPayload payload) {
        this.algorithmId = algorithmId;
        this.payload = payload;
    }
}
