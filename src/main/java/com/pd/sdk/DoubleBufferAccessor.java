package com.pd.sdk;

import java.nio.ByteBuffer;

public final class DoubleBufferAccessor extends ByteBufferAccessor {
    // Points this accessor at a vector of 8-byte elements in the buffer
    public DoubleBufferAccessor putDouble(int index, ByteBuffer byteBuffer) {
        this.reset(index, 8, byteBuffer);
        return this;
    }

    /**
     * Reads the element's 8 bytes in the buffer's current byte order.
     */
    public double getDouble(int index) {
        return buffer.getDouble(this.elementOffset(index));
    }
}
