package com.pd.sdk;

public class ShortArrayHolder extends AsymmetricParams {
    public final short[] values;

    /**
     * The array goes through ByteArrays.copyOf both when stored and when returned.
     */
    public ShortArrayHolder(short[] values) {
        super(true);
        this.values = ByteArrays.copyOf(values);
    }

    public short[] getValues() {
        return ByteArrays.copyOf(values);
    }
}
