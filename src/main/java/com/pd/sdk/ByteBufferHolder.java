/*
 * Holds a ByteBuffer with an offset into it; set forces the offset to zero whenever the buffer is
 * null, so reset clears both.
 */
package com.pd.sdk;

import java.nio.ByteBuffer;

public class ByteBufferHolder {
    public ByteBuffer buffer;
    public int bufferOffset;

    public void set(int offset, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.bufferOffset = offset;
        } else {
            this.bufferOffset = 0;
        }
    }

    public void reset() {
        set(0, null);
    }
}
