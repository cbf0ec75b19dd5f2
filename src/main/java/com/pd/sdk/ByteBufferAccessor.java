package com.pd.sdk;

import java.nio.ByteBuffer;

/**
 * Reads fixed-size elements of a vector stored in a ByteBuffer: element i starts at
 * vector + i * elementSize.
 */
public class ByteBufferAccessor {
    protected ByteBuffer buffer;
    protected int vector;
    protected int elementSize;

    /**
     * Points this accessor at the vector starting at the given position.
     */
    public void reset(int vector, int elementSize, ByteBuffer buffer) {
        this.buffer = buffer;
        this.vector = vector;
        this.elementSize = elementSize;
    }

    public void init(int vector, int elementSize, ByteBuffer buffer) {
        reset(vector, elementSize, buffer);
    }

    /**
     * Buffer position of element i.
     */
    public int elementOffset(int i) {
        return vector + i * elementSize;
    }

    public int elementPosition(int i) {
        return elementOffset(i);
    }

    public int offsetOf(int i) {
        return elementOffset(i);
    }
}
