package com.pd.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * A table inside a FlatBuffers-style little-endian buffer: a signed 32-bit offset at the table's
 * position leads back to its vtable, whose 16-bit entries give each field's offset from the table
 * (0 for an absent field).
 */
public class BaseTable {
    protected ByteBuffer buffer;
    protected int position;
    protected int vtableStart;
    protected int vtableSize;

    public void reset(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.position = position;
            this.vtableStart = position - buffer.getInt(position);
            this.vtableSize = buffer.getShort(vtableStart);
        } else {
            this.position = 0;
            this.vtableStart = 0;
            this.vtableSize = 0;
        }
    }

    /**
     * Offset of a field from the table start, read from the vtable entry at vtableOffset; 0 when
     * the field is absent.
     */
    public int offset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }

    /**
     * Follows the 32-bit offset stored at the given buffer position.
     */
    public static int indirectIn(int offset, ByteBuffer buffer) {
        return offset + buffer.getInt(offset);
    }

    public int indirect(int offset) {
        return offset + buffer.getInt(offset);
    }

    /**
     * Reads the UTF-8 string whose offset is stored at the given buffer position.
     */
    public String readString(int offset) {
        offset += buffer.getInt(offset);
        int length = buffer.getInt(offset);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(offset + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Element count of the vector referenced by the field at this field offset.
     */
    public int vectorLength(int offset) {
        offset += position;
        offset += buffer.getInt(offset);
        return buffer.getInt(offset);
    }

    /**
     * Buffer position of the first element of the vector referenced by the field at this offset.
     */
    public int vector(int offset) {
        offset += position;
        return offset + buffer.getInt(offset) + 4;
    }

    /**
     * A view of the vector in the field at vtableOffset, or null when the field is absent.
     */
    public ByteBuffer vectorAsByteBuffer(int vtableOffset, int elementSize) {
        return vectorInByteBuffer(buffer.duplicate(), vtableOffset, elementSize);
    }

    /**
     * Positions and limits target on the vector in the field at vtableOffset; null when the field
     * is absent.
     */
    public ByteBuffer vectorInByteBuffer(ByteBuffer target, int vtableOffset, int elementSize) {
        int o = offset(vtableOffset);
        if (o == 0) {
            return null;
        }
        int start = vector(o);
        target.rewind();
        target.limit(start + vectorLength(o) * elementSize);
        target.position(start);
        return target.order(ByteOrder.LITTLE_ENDIAN);
    }
}
