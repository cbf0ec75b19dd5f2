package com.pd.sdk;

import java.nio.ByteBuffer;

/**
 * A vector inside a FlatBuffers-style buffer. Its 32-bit element count sits just before the first
 * element.
 */
public class BaseVector {
    protected ByteBuffer vectorBuffer;
    protected int vector;
    protected int vectorLength;
    protected int elementSize;

    public void resetVector(int vector, int elementSize, ByteBuffer buffer) {
        this.vectorBuffer = buffer;
        if (buffer != null) {
            this.vector = vector;
            this.vectorLength = buffer.getInt(vector - 4);
            this.elementSize = elementSize;
        } else {
            this.vector = 0;
            this.vectorLength = 0;
            this.elementSize = 0;
        }
    }

    /**
     * Buffer position of element j.
     */
    public int elementOffset(int j) {
        return vector + j * elementSize;
    }
}
