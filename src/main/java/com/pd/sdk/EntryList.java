package com.pd.sdk;

/**
 * 条目列表
 */
public class EntryList {

    public SequenceBuilder entries = new SequenceBuilder();

    /**
     * Each entry is wrapped in its own DER sequence.
     */
    public void add(CipherVariant entry) {
        entries.add(new Asn1DerSequence(entry));
    }

    /**
     * Element order is the entry, then the tag as an INTEGER.
     */
    public void addTagged(CipherVariant entry, int tag) {
        SequenceBuilder tagged = new SequenceBuilder();
        tagged.add(entry);
        tagged.add(new Asn1Integer(tag));

        entries.add(new Asn1DerSequence(tagged));
    }

    public void addWithParam(CipherVariant entry, Asn1Element param) {
        SequenceBuilder element = new SequenceBuilder();
        element.add(entry);
        element.add(param);

        entries.add(new Asn1DerSequence(element));
    }

    /**
     * Returns the live builder, not a copy.
     */
    public SequenceBuilder getEntries() {
        return entries;
    }
}
