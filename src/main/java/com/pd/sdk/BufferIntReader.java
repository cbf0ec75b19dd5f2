/*
 * Reads signed and unsigned 32-bit values from the buffer bound by the inherited init call, at
 * positions mapped through offsetOf.
 */
package com.pd.sdk;

import java.nio.ByteBuffer;

public final class BufferIntReader extends ByteBufferAccessor {

    public BufferIntReader writeInt(final int i, final ByteBuffer buf) {
        init(i, 4, buf);
        return this;
    }

    public int readInt(final int offset) {
        return buffer.getInt(offsetOf(offset));
    }

    public long readUnsignedInt(final int offset) {
        // Masking with 0xFFFFFFFFL stops sign extension, so an int of -1 reads as 4294967295.
        return readInt(offset) & 0xFFFFFFFFL;
    }
}
