package com.pd.sdk;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers' builder under the slot names the record tables call: a value equal to the default
 * is left out of the table.
 */
public class RecordBuilder extends FlatBufferBuilder {

    public void addIntSlot(int o, int x, int d) {
        addInt(o, x, d);
    }

    public void addOffsetSlot(int o, int x, int d) {
        addOffset(o, x, d);
    }
}
