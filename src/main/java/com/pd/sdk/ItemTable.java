package com.pd.sdk;

import java.nio.ByteBuffer;

/**
 * An item table read from a record's item vector.
 */
public class ItemTable extends BaseTable {

    public ItemTable assign(int position, ByteBuffer buffer) {
        reset(position, buffer);
        return this;
    }

    /**
     * Reader over a vector of item references.
     */
    public static class ItemTableReader extends BaseVector {

        public ItemTableReader initVector(int vector, int elementSize, ByteBuffer buffer) {
            resetVector(vector, elementSize, buffer);
            return this;
        }
    }
}
