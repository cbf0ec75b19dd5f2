package com.pd.sdk;

import java.nio.ByteBuffer;

/**
 * FlatBuffers' vector under the names the record tables call; vectorBuffer is the buffer that
 * resetVector was given.
 */
public class BaseVector extends com.google.flatbuffers.BaseVector {
    protected ByteBuffer vectorBuffer;

    public void resetVector(int vector, int elementSize, ByteBuffer buffer) {
        __reset(vector, elementSize, buffer);
        vectorBuffer = bb;
    }

    /**
     * Buffer position of element j.
     */
    public int elementOffset(int j) {
        return __element(j);
    }
}
