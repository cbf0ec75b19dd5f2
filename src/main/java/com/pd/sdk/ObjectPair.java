package com.pd.sdk;

/**
 * Pair对象
 */
public class ObjectPair extends EncodableObject {

    public CipherVariant first;

    public Asn1Element second;

    public ObjectPair(CipherVariant object, Asn1Element params) {
        this.first = object;
        this.second = params;
    }

    /**
     * Returns the same instance for an ObjectPair and reads any other non-null value as a
     * sequence. null gives null.
     */
    public static ObjectPair fromObject(Object obj) {
        if (obj instanceof ObjectPair) {
            return (ObjectPair) obj;
        }
        if (obj != null) {
            return new ObjectPair(Asn1Sequence.fromObject(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive toTupleSpec() {
        // 数据放进去
        SequenceBuilder infoAndObject = new SequenceBuilder();
        // Order matters: the sequence constructor reads first from index 0 and second from index
        // 1.
        infoAndObject.add(this.first);
        infoAndObject.add(this.second);

        return new Asn1DerSequence(infoAndObject);
    }

    public CipherVariant getFirst() {
        // Returns a new CipherVariant built from the id, not the stored field.
        return new CipherVariant(first.getId());
    }

    public Asn1Element getSecond() {
        return second;
    }

    public ObjectPair(Asn1Sequence seq) {

        this.first = CipherVariant.fromObject(seq.getObjectAt(0));
        this.second = seq.getObjectAt(1);
    }

}
