package com.pd.sdk;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers' table under the names the record tables call; buffer and position are the table's
 * buffer and start, set by reset.
 */
public class BaseTable extends Table {
    protected ByteBuffer buffer;
    protected int position;

    public void reset(int position, ByteBuffer buffer) {
        __reset(position, buffer);
        this.buffer = bb;
        this.position = bb_pos;
    }

    /**
     * Offset of a field from the table start, read from the vtable entry at vtableOffset; 0 when
     * the field is absent.
     */
    public int offset(int vtableOffset) {
        return __offset(vtableOffset);
    }

    /**
     * Follows the 32-bit offset stored at the given buffer position.
     */
    public static int indirectIn(int offset, ByteBuffer buffer) {
        return __indirect(offset, buffer);
    }

    public int indirect(int offset) {
        return __indirect(offset);
    }

    /**
     * Reads the UTF-8 string whose offset is stored at the given buffer position.
     */
    public String readString(int offset) {
        return __string(offset);
    }

    public int vectorLength(int offset) {
        return __vector_len(offset);
    }

    public int vector(int offset) {
        return __vector(offset);
    }

    public ByteBuffer vectorAsByteBuffer(int vtableOffset, int elementSize) {
        return __vector_as_bytebuffer(vtableOffset, elementSize);
    }

    /**
     * Positions and limits target on the vector in the field at vtableOffset, little-endian; null
     * when the field is absent.
     */
    public ByteBuffer vectorInByteBuffer(ByteBuffer target, int vtableOffset, int elementSize) {
        ByteBuffer vector = __vector_in_bytebuffer(target, vtableOffset, elementSize);
        return vector == null ? null : vector.order(ByteOrder.LITTLE_ENDIAN);
    }
}
