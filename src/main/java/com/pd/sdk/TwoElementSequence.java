package com.pd.sdk;

public class TwoElementSequence extends Asn1Object {
    public DerValue first, second;

    public TwoElementSequence(DerValue first, DerValue second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the same instance, parses any other non-null object as a sequence, and maps null to
     * null.
     */
    public static TwoElementSequence getInstance(Object o) {
        if (o instanceof TwoElementSequence) {
            return (TwoElementSequence) o;
        }

        if (o != null) {
            return new TwoElementSequence(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public TwoElementSequence(Asn1Sequence seq) {
        // Exactly two elements are required; any other count throws.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        first = DerValue.getInstance(seq.getObjectAt(0));
        second = DerValue.getInstance(seq.getObjectAt(1));
    }

    public DerValue getSecond() {
        return second;
    }

    public DerValue getFirst() {
        return first;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        SequenceBuilder v = new SequenceBuilder();

        // Written as first then second, the same order the sequence constructor reads.
        v.add(first);
        v.add(second);

        return new Asn1DerSequence(v);
    }
}
